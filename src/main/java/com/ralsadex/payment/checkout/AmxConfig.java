/*
 * Holds the AMX app key, partner and number for one Configurations. The values arrive through the
 * chaining setters on Configurations, which write into the single instance that getAmxConfig
 * returns.
 */
package com.ralsadex.payment.checkout;

/**
 * AMX配置
 *
 */
public final class AmxConfig extends ConfigBase {
    private String appKey;

    private String appPartner;

    private String appNum;

    public AmxConfig(Configurations configurations) {
        // The byte argument only selects the package-level ConfigBase constructor.
        super(configurations, (byte) 0);
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setAppPartner(String appPartner) {
        this.appPartner = appPartner;
    }

    public final String getAppPartner() {
        return appPartner;
    }

    public final void setAppNum(String appNum) {
        this.appNum = appNum;
    }

    public final String getAppNum() {
        return appNum;
    }
}
