package com.dornelio.lovephoto.caller.exit;

import com.dornelio.lovephoto.caller.PrivacyPolicyActivity;
import com.dornelio.lovephoto.caller.R;

/**
 * Says what the home footer's ads are.
 */
public class PolicyAdsActivity extends PrivacyPolicyActivity {

	public PolicyAdsActivity() {
		policy_text = R.string.ads_policy_text;
	}
}
