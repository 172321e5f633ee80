/*
 * A Handler bound to the given Looper that also keeps the ProfileCompletionNotifier that created
 * it.
 */
package com.ralsadex.payment.http.result;

import android.os.Handler;
import android.os.Looper;

final class MainThreadHandler extends Handler {
	final ProfileCompletionNotifier notifier;

	MainThreadHandler(ProfileCompletionNotifier profileCompletionNotifier, Looper looper) {
		super(looper);
		notifier = profileCompletionNotifier;
	}
}
