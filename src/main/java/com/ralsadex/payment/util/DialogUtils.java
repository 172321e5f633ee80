package com.ralsadex.payment.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shows and dismisses a progress dialog on behalf of an activity.
 */
public final class DialogUtils {

	/**
	 * Shows the dialog unless it is already showing or the activity is finishing.
	 */
	public static void showProgress(Activity activity, Dialog dialog) {
		if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	public static void hideProgress(Activity activity, Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
