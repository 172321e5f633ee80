/*
 * Performs the second card-payment request for CyberPaymentStrategy, started through its payOrder
 * method with an order id and a device id. Off the UI thread it signs a PayRequestParams,
 * RSA-encrypts it with the configured public key, and posts it as "data" with the code "ZFQQ" to
 * serviceApplyUrl. Back on the UI thread it closes the dialog. It then either reports a network
 * failure as code "1" under PaymentType.CYBS or hands the response to a CybsResultHandler.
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
import com.ralsadex.payment.http.result.CybsResultHandler;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class CyberPaymentPayTask extends AsyncTask {
    final CyberPaymentStrategy strategy;

    private CyberPaymentPayTask(CyberPaymentStrategy strategy) {
        this.strategy = strategy;
    }

    CyberPaymentPayTask(CyberPaymentStrategy cyberPaymentStrategy, byte b) {
        this(cyberPaymentStrategy);
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.strategy.showProgress();
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... objects) {
        String[] data = (String[]) objects;
        PayRequestParams p = new PayRequestParams();
        p.payOrderId = data[0];
        p.deviceId = data[1];
        // The signed plain text, before encryption, is what gets logged below; only enStr is sent.
        String result = ParameterUtil.signParams(p);
        String enStr = ParameterUtil.rsaEncrypt(result, this.strategy.configurations.getPublicKey());
        PayLogger.log("CyberPayment", "requestParam=" + result);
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
            // Strings come from activity, the same object the strategy gave the base constructor
            // as its context.
            this.strategy.progressListener.onPaymentReturn("1", this.strategy.activity.getString(R.string.payment_network_error), PaymentType.CYBS);
            return;
        }
        ResponseParser responseParser = ResponseParser.getInstance();
        // outOrderId comes from a fresh onGetCommonParams(null) call, not from the params sent in
        // the first request, so it reflects whatever the listener returns at this moment. The
        // merchant id and public key are passed to the handler as well.
        CybsResultHandler resultHandler = new CybsResultHandler(this.strategy.activity, this.strategy, this.strategy.progressListener, this.strategy.parameterListener.onGetCommonParams(null).outOrderId, this.strategy.configurations.getMerchantId(), this.strategy.configurations.getPublicKey());
        responseParser.parse(response, resultHandler);
    }
}
