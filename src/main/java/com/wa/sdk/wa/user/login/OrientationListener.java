/*
 * Lays out the LoginDialog window again whenever the configuration orientation differs from the
 * one it was last laid out for.
 */
package com.wa.sdk.wa.user.login;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
	final LoginDialog dialog;

	OrientationListener(LoginDialog loginDialog, Context context) {
		super(context);
		dialog = loginDialog;
	}

	/**
	 * Called on every sensor angle change; degrees are ignored and only a changed configuration
	 * triggers updateWindowLayout.
	 */
	public void onOrientationChanged(final int degrees) {
		if (dialog.orientation != dialog.activity.getResources().getConfiguration().orientation)
			dialog.updateWindowLayout(dialog.activity.getResources()
					.getConfiguration().orientation);
	}
}
