// Stand-in for the Facebook SDK's Facebook (sign-in and wall posting, not to be had here):
// dialog() reports the post as done, handing the listener the posted params.
package facebook.android;

import android.content.Context;
import android.os.Bundle;

public class Facebook {

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	public Facebook(String appId) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onComplete(parameters);
	}
}
