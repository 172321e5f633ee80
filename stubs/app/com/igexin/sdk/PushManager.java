/*
 * Stand-in for the Getui push SDK's PushManager (the push service can't be had here): it keeps the
 * tags and receipts that would go to the push service. Without a context nothing reaches it.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

	private static final PushManager sInstance = new PushManager();

	/** The tags last set, or null. */
	public Tag[] tags = null;

	/** Receipts sent, each as "taskId messageId actionId". */
	public final List<String> receipts = new ArrayList<String>();

	public static PushManager getInstance() {
		return sInstance;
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
