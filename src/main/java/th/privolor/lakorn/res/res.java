/*
 * Static holder for one shared progress dialog, initially null, plus a lookup of the device's
 * ANDROID_ID secure setting.
 */
package th.privolor.lakorn.res;

import android.app.ProgressDialog;
import android.content.Context;

public abstract class res {
	public static ProgressDialog mDialog = null;

	public static final String getDeviceID(Context mContext) {
		return android.provider.Settings.Secure.getString(
				mContext.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}
}
