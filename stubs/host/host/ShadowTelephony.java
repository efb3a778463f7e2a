/*
 * Stand-in for the device's telephony service: a Robolectric shadow of TelephonyManager whose
 * hidden getITelephony() hands out an ITelephony. Its endCall() ends the ringing call in
 * Robolectric's telephony state (call state idle). Registered in robolectric.properties.
 */
package host;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class ShadowTelephony extends ShadowTelephonyManager {

	@Implementation
	protected static ITelephony getITelephony() {
		return new ITelephony() {
			@Override
			public boolean endCall() {
				TelephonyManager manager = (TelephonyManager) RuntimeEnvironment.getApplication()
						.getSystemService(Context.TELEPHONY_SERVICE);
				Shadow.<ShadowTelephonyManager>extract(manager).setCallState(TelephonyManager.CALL_STATE_IDLE);
				return true;
			}
		};
	}
}
