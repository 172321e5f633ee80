/*
 * Stand-in for ThreatMetrix's device profiling (the profiling service can't be had here): a profile
 * request reports to the notifier off the calling thread, THM_OK when an org id and a session id
 * are set, a failure otherwise.
 */
package com.threatmetrix.TrustDefenderMobile;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class TrustDefenderMobile {

	public enum THMStatusCode {
		THM_OK, THM_Internal_Error
	}

	private ProfileNotifyV2 notifier;
	private String sessionId;

	public void setCompletionNotifier(ProfileNotifyV2 notifier) throws InterruptedException {
		this.notifier = notifier;
	}

	public void setSessionID(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionID() {
		return sessionId;
	}

	public void doProfileRequest(Context context, String orgId, String fpServer, List<String> attributes,
			boolean locationServices) {
		final THMStatusCode status = !TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(sessionId)
				? THMStatusCode.THM_OK : THMStatusCode.THM_Internal_Error;
		final ProfileNotifyV2 target = notifier;
		if (target != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					target.complete(status);
				}
			}).start();
		}
	}
}
