/*
 * Mutable static endpoints shared by all agencies. ChannelQueryTask reads serviceApplyUrl when it
 * runs, so it sees whatever value the latest PaymentAgency constructor wrote.
 */
package com.ralsadex.payment.checkout;

/**
 * 服务地址，serviceApplyUrl由PaymentAgency按运行环境设置
 *
 */
public final class ServiceUrls {
    public static String serviceApplyUrl = "http://sandbox-gateway.example/sdk/serviceApply";

    public static String merchantApplyUrl = "http://sandbox-gateway.example/sdk/merchantApply";
}
