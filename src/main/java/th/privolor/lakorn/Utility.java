/*
 * Tells whether a package is installed: getPackageInfo returning means yes, and
 * NameNotFoundException means no.
 */
package th.privolor.lakorn;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utility {

	public static boolean isAppInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
