package th.privolor.lakorn;

import android.os.Bundle;
import android.view.View;

public interface ReturnDataListener {
	// Callback for handing a view, a string and a bundle back to the listener.
	public void onReturnData(View view, String strData, Bundle imgDataBundle);
}
