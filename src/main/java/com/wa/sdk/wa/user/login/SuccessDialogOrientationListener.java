/*
 * Watches device rotation and, whenever the activity's current configuration orientation differs
 * from the one the dialog recorded, asks the dialog to lay out its window for that current
 * orientation; while the two match, rotation events change nothing.
 */
package com.wa.sdk.wa.user.login;

import android.content.Context;
import android.view.OrientationEventListener;

class SuccessDialogOrientationListener extends OrientationEventListener {
	final LoginSuccessDialog dialog;

	SuccessDialogOrientationListener(LoginSuccessDialog successDialog, Context context) {
		super(context);
		dialog = successDialog;
	}

	public void onOrientationChanged(final int degrees) {
		if (dialog.orientation != dialog.activity.getResources().getConfiguration().orientation)
			dialog.updateWindowLayout(dialog.activity.getResources()
					.getConfiguration().orientation);
	}
}
