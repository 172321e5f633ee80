/*
 * Reports an unsubscribe outcome to the manager. On success it sends code 0 with empty text and
 * ignores the result body; on failure it passes on the server's code and description.
 */
package com.ralsadex.payment.subscription;

import com.ralsadex.payment.http.PaymentCallback;

final class UnSubscribeCallback implements PaymentCallback {
	@Override
	public final void onSuccess(String result) {
		task.manager.returnToUnSubscribtionReturn("0",
				"");
	}

	@Override
	public final void onFailure(String returnCode, String description) {
		task.manager.returnToUnSubscribtionReturn(returnCode,
				description);
	}

	UnSubscribeCallback(UnSubscribeTask unSubscribeTask) {
		task = unSubscribeTask;
	}

	private final UnSubscribeTask task;
}
