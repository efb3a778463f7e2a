package com.dornelio.lovephoto.caller;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinning progress bar in a transparent dialog, shown while a screen loads its list.
 */
public class CustomProgressDialog {

	private Dialog dialog;

	public CustomProgressDialog(Context context) {
		dialog = new Dialog(context, R.style.TransparentBackground);
		dialog.setContentView(new ProgressBar(context));
		dialog.setCancelable(false);
	}

	public void show(String message) {
		dialog.show();
	}

	public void dismiss(String message) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
