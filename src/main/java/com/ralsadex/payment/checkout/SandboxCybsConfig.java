/*
 * Supplies the fixed CYBS org id and host for testing; Configurations creates it only when the
 * environment is "sandbox".
 */
package com.ralsadex.payment.checkout;

/**
 * 沙盒环境CYBS配置
 * 
 */
final class SandboxCybsConfig extends CybsConfig {
    private SandboxCybsConfig(Configurations configurations) {
        super(configurations);
    }

    SandboxCybsConfig(Configurations configurations, byte marker) {
        this(configurations);
    }

    public final String getOrgId() {
        return "YOUR_SANDBOX_ORG_ID";
    }

    public final String getHost() {
        return "h.online-metrix.net";
    }
}
