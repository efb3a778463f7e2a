/*
 * Shows an exit confirmation on the shared yes/no dialog layout, with its own header and message.
 * Yes finishes this screen only. No starts HomeActivity again, finishes, and slides the new screen
 * in. HomeActivity finishes itself when it opens this screen, so after Yes there is no home screen
 * left to return to.
 */
package com.dornelio.lovephoto.caller.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.lovephoto.caller.HomeActivity;
import com.dornelio.lovephoto.caller.R;

/**
 * Asks whether to leave: Yes closes the app, No goes back to the home screen.
 */
public class ExitListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This layout is shared with another confirmation dialog, so the header and message set
		// below replace its texts.
		setContentView(R.layout.dialog_conform_playstore);

		((TextView) findViewById(R.id.dialog_clear_txt_header)).setText(R.string.exit_header);
		((TextView) findViewById(R.id.dialog_clear_txt_message)).setText(R.string.exit_message);

		((Button) findViewById(R.id.dialog_clear_btn_yes)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((Button) findViewById(R.id.dialog_clear_btn_no)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ExitListActivity.this, HomeActivity.class));
				finish();
				// overridePendingTransition has to come right after startActivity and finish for
				// this slide to replace the default animation.
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
}
