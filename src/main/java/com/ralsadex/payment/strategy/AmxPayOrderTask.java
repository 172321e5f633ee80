/*
 * Sends the first AMX request off the UI thread. The CommonParams built by MsisdnCallback are
 * signed, RSA-encrypted with the configured public key, wrapped with the merchant id and the code
 * "ZDSQ", and posted as the single "data" field to ServiceUrls.serviceApplyUrl. The progress
 * dialog opens before the work and closes when the response arrives. A null or unsuccessful
 * response is reported as code "1"; any other response goes through ResponseParser to
 * AmxPayOrderCallback.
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

import org.apache.http.message.BasicNameValuePair;

final class AmxPayOrderTask extends AsyncTask {
    final AmxPaymentStrategy strategy;

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a signature
     * distinct from the private one.
     */
    AmxPayOrderTask(AmxPaymentStrategy amxPaymentStrategy, byte b) {
        this(amxPaymentStrategy);
    }

    private AmxPayOrderTask(AmxPaymentStrategy strategy) {
        this.strategy = strategy;
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.strategy.showProgress();
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... objects) {
        // MsisdnCallback passes a CommonParams[] to execute. Because that array is itself an
        // Object[], it arrives here unchanged and the cast holds; only element 0 is read.
        String signParams = ParameterUtil.signParams(((CommonParams[]) objects)[0]);
        String enStr = ParameterUtil.rsaEncrypt(signParams, this.strategy.configurations.getPublicKey());
        PayLogger.log("AMXPaymentStrategy", "enStr=" + enStr);
        HttpClient httpClient = new HttpClient(null);
        List<BasicNameValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicNameValuePair("data", ParameterUtil.buildRequest(this.strategy.configurations.getMerchantId(), "ZDSQ", enStr)));
        httpClient.setParams(paramList);
        return httpClient.execute(ServiceUrls.serviceApplyUrl);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object httpResponse) {
        HttpResponse response = (HttpResponse) httpResponse;
        // Hiding first closes the dialog on every outcome, including the early return below.
        this.strategy.hideProgress();
        if (response == null || !response.isSuccess()) {
            this.strategy.progressListener.onPaymentReturn("1", this.strategy.context.getString(R.string.payment_network_error), PaymentType.AMX);
            return;
        }
        PayLogger.log("AMXPaymentStrategy", "payOrderId result=" + response.toString());
        ResponseParser.getInstance().parse(response, new AmxPayOrderCallback(this));
    }
}
