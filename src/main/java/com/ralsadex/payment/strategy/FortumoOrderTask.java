/*
 * Sends the Fortumo order request; FortumoPaymentStrategy.checkOut runs it with no arguments. In
 * the background it fills the listener's CommonParams with merchant id, trade source, locale,
 * channel and tool. It then signs them, RSA-encrypts them with the configured public key, and
 * posts them as "data" with the code "ZDSQ" to serviceApplyUrl. The dialog opens in onPreExecute
 * and closes in onPostExecute, which reports a null or failed response as code "1" or else passes
 * it to FortumoOrderCallback.
 */
package com.ralsadex.payment.strategy;

import android.os.AsyncTask;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.params.CommonParams;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.HttpClient;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

final class FortumoOrderTask extends AsyncTask {
    final FortumoPaymentStrategy strategy;

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... params) {
        CommonParams commonParams = this.strategy.parameterListener.onGetCommonParams(null);
        commonParams.merchantId = this.strategy.configurations.getMerchantId();
        // The last three characters of the merchant id become tradeSource; for example, "M100200"
        // gives "200". An id of fewer than three characters makes substring throw.
        commonParams.tradeSource = this.strategy.configurations.getMerchantId().substring(this.strategy.configurations.getMerchantId().length() - 3, this.strategy.configurations.getMerchantId().length());
        commonParams.country = Locale.getDefault().getCountry();
        commonParams.language = Locale.getDefault().getLanguage();
        commonParams.payChannel = this.strategy.getPayChannel();
        commonParams.payTool = this.strategy.getPayTool();
        // The signed text is logged before encryption; only enStr goes into the request.
        String signParams = ParameterUtil.signParams(commonParams);
        String enStr = ParameterUtil.rsaEncrypt(signParams, this.strategy.configurations.getPublicKey());
        PayLogger.log("FortumoPaymentStrategy", "requestParam=" + signParams);
        HttpClient httpClient = new HttpClient(null);
        List<BasicNameValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicNameValuePair("data", ParameterUtil.buildRequest(this.strategy.configurations.getMerchantId(), "ZDSQ", enStr)));
        httpClient.setParams(paramList);
        return httpClient.execute(ServiceUrls.serviceApplyUrl);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object httpResponse) {
        HttpResponse response = (HttpResponse) httpResponse;
        this.strategy.hideProgress();
        if (response == null || !response.isSuccess()) {
            this.strategy.progressListener.onPaymentReturn("1", this.strategy.context.getString(R.string.payment_network_error), PaymentType.FORTUMO);
            return;
        }
        PayLogger.log("FortumoPaymentStrategy", "payOrderId result=" + response.toString());
        ResponseParser.getInstance().parse(response, new FortumoOrderCallback(this));
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.strategy.showProgress();
    }

    /**
     * The byte parameter is not used; the constructor just forwards to the private one.
     */
    FortumoOrderTask(FortumoPaymentStrategy fortumoPaymentStrategy, byte b) {
        this(fortumoPaymentStrategy);
    }

    private FortumoOrderTask(FortumoPaymentStrategy strategy) {
        this.strategy = strategy;
    }
}
