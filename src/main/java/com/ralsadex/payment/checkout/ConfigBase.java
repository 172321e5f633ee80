/*
 * Gives every provider config a reference back to the Configurations that created it; subclasses
 * reach it through the byte-taking constructor.
 */
package com.ralsadex.payment.checkout;

/**
 * 配置项基类，子类中应声明公开的一组配置项的set**()方法，供外部使用。并声明至少一个public get方法，供内部使用
 * 
 */
abstract class ConfigBase {
    final Configurations conf;

    private ConfigBase(Configurations conf) {
        this.conf = conf;
    }

    ConfigBase(Configurations conf, byte marker) {
        this(conf);
    }
}
