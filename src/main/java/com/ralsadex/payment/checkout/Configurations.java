/*
 * Instances are built only through newConfigurations, which fixes the environment and creates one
 * CYBS, one Fortumo and one AMX config for it. The live and sandbox branches differ only in the
 * CYBS subclass, which decides the org id and host. Merchant id and public key are plain fields.
 * The CYBS and AMX setters forward into the owned config objects and return this, so calls can be
 * chained.
 */
package com.ralsadex.payment.checkout;

/**
 * 用于配置支付基本参数的类
 *
 */
public class Configurations {
    /** 运行环境为线上环境 */
    public static final String ENVIROMENT_LIVE = "live";

    /** 运行环境为沙箱环境，用于测试 */
    public static final String ENVIROMENT_SANDBOX = "sandbox";

    /** 商户号 */
    private String merchantId;

    /** 公钥 */
    private String publicKey;

    /** 运行环境 */
    private String mConfigEnvironment;

    /** CYBS配置 */
    private CybsConfig mCybsConfig;

    /** Fortumo配置 */
    private FortumoConfig mFortumoConfig;

    /** AMX配置 */
    private AmxConfig mAmxConfig;

    /**
     * 创建配置
     *
     * @param environment
     *            配置环境，支持Configurations.ENVIROMENT_LIVE(生产环境) 或
     *            Configurations.ENVIROMENT_SANDBOX(用于测试)
     */
    public static Configurations newConfigurations(String environment) {
        return new Configurations(environment);
    }

    /**
     * 私有的配置构造方法，通过newConfigurations()创建
     */
    private Configurations(String environment) {
        mConfigEnvironment = environment;

        // Matching is exact and case-sensitive: "live" and "sandbox" are accepted, while "LIVE",
        // null or anything else falls through to the exception.
        if (ENVIROMENT_LIVE.equals(mConfigEnvironment)) {
            mCybsConfig = new LiveCybsConfig(this, (byte) 0);
            mFortumoConfig = new FortumoConfig(this);
            mAmxConfig = new AmxConfig(this);
        } else if (ENVIROMENT_SANDBOX.equals(mConfigEnvironment)) {
            mCybsConfig = new SandboxCybsConfig(this, (byte) 0);
            mFortumoConfig = new FortumoConfig(this);
            mAmxConfig = new AmxConfig(this);
        } else {
            throw new IllegalArgumentException("Environment parameter is illegal!");
        }
    }

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * Must be set before PaymentAgency.initPaymentEnviroment, which sends it and also takes its
     * last three characters.
     */
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * PaymentAgency uses this key to encrypt the channel query, so it must be set before that
     * query.
     */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getConfigEnvironment() {
        return mConfigEnvironment;
    }

    /**
     * 设置CYBS相关配置项，总是在getCybsConfig()之前调用
     *
     * @param merchantId
     *            CYBS商户id
     */
    public Configurations setCybsMerchantId(String merchantId) {
        // Writes into the CybsConfig that getCybsConfig returns. For example,
        // newConfigurations(ENVIROMENT_SANDBOX).setCybsMerchantId("m1").getCybsConfig().getMerchantId()
        // returns "m1".
        mCybsConfig.setMerchantId(merchantId);
        return this;
    }

    /**
     * 设置AMX相关配置项，总是在getAmxConfig()之前调用
     *
     * @param appKey
     *            amxAppKey
     */
    public Configurations setAmxAppKey(String appKey) {
        // All three AMX setters update the same AmxConfig instance, so they can be chained in any
        // order before it is read.
        mAmxConfig.setAppKey(appKey);
        return this;
    }

    /**
     * 设置AMX相关配置项，总是在getAmxConfig()之前调用
     *
     * @param appPartner
     *            AmxAppPartner
     */
    public Configurations setAmxAppParter(String appPartner) {
        mAmxConfig.setAppPartner(appPartner);
        return this;
    }

    /**
     * 设置AMX相关配置项，总是在getAmxConfig()之前调用
     *
     * @param appNum
     *            AMX注册id
     */
    public Configurations setAmxAppNum(String appNum) {
        mAmxConfig.setAppNum(appNum);
        return this;
    }

    public CybsConfig getCybsConfig() {
        return mCybsConfig;
    }

    public FortumoConfig getFortumoConfig() {
        return mFortumoConfig;
    }

    public AmxConfig getAmxConfig() {
        return mAmxConfig;
    }
}
