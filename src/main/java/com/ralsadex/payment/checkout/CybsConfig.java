/*
 * Holds the CYBS merchant id, set through Configurations.setCybsMerchantId. The org id and host
 * are left to the live or sandbox subclass that Configurations picks.
 */
package com.ralsadex.payment.checkout;

/**
 * CYBS配置
 * 
 */
public abstract class CybsConfig extends ConfigBase {
    public CybsConfig(Configurations configurations) {
        super(configurations, (byte) 0);
    }

    protected String merchantId;

    public final void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public final String getMerchantId() {
        return merchantId;
    }

    public abstract String getOrgId();

    public abstract String getHost();
}
