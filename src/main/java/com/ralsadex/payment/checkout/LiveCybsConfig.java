/*
 * Supplies the fixed CYBS org id and host for the live environment; Configurations creates it only
 * when the environment is "live".
 */
package com.ralsadex.payment.checkout;

/**
 * 正式环境CYBS配置
 *
 */
final class LiveCybsConfig extends CybsConfig {
    private LiveCybsConfig(Configurations configurations) {
        super(configurations);
    }

    LiveCybsConfig(Configurations configurations, byte marker) {
        this(configurations);
    }

    public final String getOrgId() {
        return "YOUR_LIVE_ORG_ID";
    }

    public final String getHost() {
        return "h.online-metrix.net";
    }
}
