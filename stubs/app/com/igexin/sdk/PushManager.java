/*
 * Stand-in for the Getui push SDK's PushManager (the push service can't be had here): it keeps the
 * tags and receipts that would go to the push service. Without a context nothing reaches it. Once
 * initialized, it hands the app's push receiver a client id of its own making.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

	private static final PushManager sInstance = new PushManager();

	/** The push action of the app's push receiver, as its manifest gives it. */
	private static final String PUSH_ACTION = "com.igexin.sdk.action.GETUI_APP_ID";

	/** The tags last set, or null. */
	public Tag[] tags = null;

	/** Receipts sent, each as "taskId messageId actionId". */
	public final List<String> receipts = new ArrayList<String>();

	public static PushManager getInstance() {
		return sInstance;
	}

	/** Registers the app, then sends its push receiver the client id (action 10002). */
	public void initialize(Context context) {
		String clientId = UUID.randomUUID().toString().replace("-", "");
		context.sendBroadcast(new Intent(PUSH_ACTION).setPackage(context.getPackageName())
				.putExtra("action", 10002).putExtra("clientid", clientId));
	}

	/** Returns 0 when the tags were set, 1 without a context. */
	public int setTag(Context context, Tag[] tagArray) {
		if (context == null) {
			return 1;
		}
		tags = tagArray;
		return 0;
	}

	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		if (context == null || taskId == null || messageId == null) {
			return false;
		}
		receipts.add(taskId + " " + messageId + " " + actionId);
		return true;
	}
}
