/*
 * Carries no settings of its own beyond the owning Configurations reference.
 */
package com.ralsadex.payment.checkout;

/**
 * Fortumo配置
 *
 */
public final class FortumoConfig extends ConfigBase {

    public FortumoConfig(Configurations configurations) {
        super(configurations, (byte) 0);
    }
}
