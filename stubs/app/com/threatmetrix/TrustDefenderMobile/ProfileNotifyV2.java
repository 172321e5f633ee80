/*
 * Stand-in for ThreatMetrix's profiling callback (the profiling service can't be had here).
 */
package com.threatmetrix.TrustDefenderMobile;

public interface ProfileNotifyV2 {
	void complete(TrustDefenderMobile.THMStatusCode status);
}
