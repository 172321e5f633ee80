package com.ralsadex.payment.checkout;

import com.ralsadex.payment.checkout.params.AmxParams;
import com.ralsadex.payment.checkout.params.CommonParams;
import com.ralsadex.payment.checkout.params.FortumoParams;

/**
 * 获取参数bean回调
 *
 */
public interface OnGetParameterListener {
    /**
     * 获取公共参数bean
     *
     * @return 公共参数bean
     */
    public CommonParams onGetCommonParams(String msisdn);

    /**
     * 在使用AMX时，获取AMX参数bean
     *
     * @return AmxParams
     */
    public AmxParams onGetAmxParams();

    /**
     * 在使用Fortumo时，获取FortumoParams
     *
     * @return FortumoParams
     */
    public FortumoParams onGetFortumoParams();
}
