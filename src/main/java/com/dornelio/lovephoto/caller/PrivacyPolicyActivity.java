package com.dornelio.lovephoto.caller;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows the privacy policy. PolicyAdsActivity shows its own text on the same layout.
 */
public class PrivacyPolicyActivity extends Activity {

	protected int policy_text = R.string.privacy_policy_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_policy);
		((TextView) findViewById(R.id.policy_txt)).setText(policy_text);
	}
}
