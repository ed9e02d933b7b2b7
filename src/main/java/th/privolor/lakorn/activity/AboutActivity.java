/*
 * Shows the about screen from its layout resource and adds no behaviour of its own.
 */
package th.privolor.lakorn.activity;

import android.app.Activity;
import android.os.Bundle;

import th.privolor.lakorn.R;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
