/*
 * Sends the second AMX request, which AmxPayOrderCallback starts. A PayRequestParams holding the
 * order id and device id is signed, RSA-encrypted with the configured public key, wrapped with the
 * merchant id and the code "ZFQQ", and posted as "data" to the same serviceApplyUrl as the order
 * step. The dialog shows during the call. A null or unsuccessful response yields code "1" with the
 * network-error text; otherwise AmxPayRequestCallback receives the parsed result.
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

final class AmxPayRequestTask extends AsyncTask {
    final AmxPaymentStrategy strategy;

    /**
     * Only the strategy is kept; the byte is unused and serves to separate this signature from the
     * private constructor.
     */
    AmxPayRequestTask(AmxPaymentStrategy amxPaymentStrategy, byte b) {
        this(amxPaymentStrategy);
    }

    private AmxPayRequestTask(AmxPaymentStrategy strategy) {
        this.strategy = strategy;
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.strategy.showProgress();
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... objects) {
        // The caller's String[] reaches here as that same array. Index 0 must be the payOrderId
        // and index 1 the device id, so at least two elements are needed.
        String[] data = (String[]) objects;
        PayRequestParams requestParams = new PayRequestParams();
        requestParams.payOrderId = data[0];
        requestParams.deviceId = data[1];
        String enStr = ParameterUtil.rsaEncrypt(ParameterUtil.signParams(requestParams), this.strategy.configurations.getPublicKey());
        PayLogger.log("AMXPaymentStrategy", "enStr=" + enStr);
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
            this.strategy.progressListener.onPaymentReturn("1", this.strategy.context.getString(R.string.payment_network_error), PaymentType.AMX);
            return;
        }
        PayLogger.log("AMXPaymentStrategy", "payOrderId result=" + response.toString());
        ResponseParser.getInstance().parse(response, new AmxPayRequestCallback(this));
    }
}
