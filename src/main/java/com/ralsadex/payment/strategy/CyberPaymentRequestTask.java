/*
 * Performs the first card-payment request for CyberPaymentStrategy; checkOut and
 * checkOutWithMsisdn run it with no arguments. It asks the parameter listener for CommonParams,
 * fills in merchant, locale, channel and tool fields, then signs and RSA-encrypts them. The result
 * is posted with the code "ZDSQ" to serviceApplyUrl. A good response goes to a PaymentIdHandler
 * together with the strategy and its trustDefender; a null or unsuccessful one is reported as code
 * "1" under PaymentType.CYBS.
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
import com.ralsadex.payment.http.result.PaymentIdHandler;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

final class CyberPaymentRequestTask extends AsyncTask {
    final CyberPaymentStrategy strategy;

    private CyberPaymentRequestTask(CyberPaymentStrategy strategy) {
        this.strategy = strategy;
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.strategy.showProgress();
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... objects) {
        // The listener is called with a null msisdn. The object it returns is filled in place, so
        // it must not be null.
        CommonParams params = this.strategy.parameterListener.onGetCommonParams(null);
        params.merchantId = this.strategy.configurations.getMerchantId();
        // tradeSource is the last three characters of the merchant id: for "M100200" (length 7),
        // substring(4, 7) gives "200". An id shorter than three characters makes substring throw.
        params.tradeSource = this.strategy.configurations.getMerchantId().substring(this.strategy.configurations.getMerchantId().length() - 3, this.strategy.configurations.getMerchantId().length());
        // Country and language come from the device's default Locale at the moment the task runs,
        // for example "US" and "en".
        params.country = Locale.getDefault().getCountry();
        params.language = Locale.getDefault().getLanguage();
        params.payChannel = this.strategy.getPayChannel();
        params.payTool = this.strategy.getPayTool();
        String result = ParameterUtil.signParams(params);
        String enStr = ParameterUtil.rsaEncrypt(result, this.strategy.configurations.getPublicKey());
        PayLogger.log("CyberPayment", "requestParam=" + result);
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
            this.strategy.progressListener.onPaymentReturn("1", this.strategy.activity.getString(R.string.payment_network_error), PaymentType.CYBS);
            return;
        }
        ResponseParser responseParser = ResponseParser.getInstance();
        PaymentIdHandler idHandler = new PaymentIdHandler(this.strategy.activity, this.strategy, this.strategy.trustDefender, this.strategy.progressListener);
        responseParser.parse(response, idHandler);
    }

    CyberPaymentRequestTask(CyberPaymentStrategy cyberPaymentStrategy, byte b) {
        this(cyberPaymentStrategy);
    }
}
