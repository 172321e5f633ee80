/*
 * Sends the Fortumo pay request after FortumoOrderCallback has stored the order data. It signs a
 * PayRequestParams built from the strategy's payOrderId and the device id passed to execute. It
 * RSA-encrypts that with the configured public key and posts it as "data" with the code "ZFQQ" to
 * serviceApplyUrl. A null or failed response is reported as code "1" under PaymentType.FORTUMO;
 * any other goes through ResponseParser to FortumoPayCallback.
 */
package com.ralsadex.payment.strategy;

import android.os.AsyncTask;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.params.PayRequestParams;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.HttpClient;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class FortumoPayTask extends AsyncTask {
    final FortumoPaymentStrategy strategy;

    FortumoPayTask(FortumoPaymentStrategy fortumoPaymentStrategy, byte b) {
        this(fortumoPaymentStrategy);
    }

    private FortumoPayTask(FortumoPaymentStrategy strategy) {
        this.strategy = strategy;
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.strategy.showProgress();
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... objects) {
        // FortumoOrderCallback passes a one-element String[] holding only the device id. It
        // reaches here as that same array, so the cast holds.
        String[] data = (String[]) objects;
        PayRequestParams requestParams = new PayRequestParams();
        // The order id is read from the strategy, not from the arguments, so it must be set before
        // execute; FortumoOrderCallback does this.
        requestParams.payOrderId = this.strategy.payOrderId;
        requestParams.deviceId = data[0];
        String result = ParameterUtil.signParams(requestParams);
        String enStr = ParameterUtil.rsaEncrypt(result, this.strategy.configurations.getPublicKey());
        PayLogger.log("FortumoPaymentStrategy", "requestParam=" + result);
        HttpClient httpClient = new HttpClient(null);
        List<BasicNameValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicNameValuePair("data", ParameterUtil.buildRequest(this.strategy.configurations.getMerchantId(), "ZFQQ", enStr)));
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
        ResponseParser responseParser = ResponseParser.getInstance();
        FortumoPayCallback callback = new FortumoPayCallback(this);
        responseParser.parse(response, callback);
    }
}
