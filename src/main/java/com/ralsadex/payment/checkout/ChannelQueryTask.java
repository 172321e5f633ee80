/*
 * Runs the payment channel query off the UI thread. doInBackground posts the encoded request as a
 * single "data" form field to the current service apply URL. onPostExecute, back on the UI thread,
 * hides the agency's progress dialog and then either reports a network error or hands the response
 * to ResponseParser with a ChannelQueryCallback.
 */
package com.ralsadex.payment.checkout;

import android.os.AsyncTask;

import com.ralsadex.payment.R;
import com.ralsadex.payment.http.HttpClient;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.util.DialogUtils;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

final class ChannelQueryTask extends AsyncTask<Object, Void, Object> {
    final PaymentAgency agency;

    private final String requestData;

    ChannelQueryTask(PaymentAgency paymentAgency, String request) {
        super();
        agency = paymentAgency;
        requestData = request;
    }

    protected final Object doInBackground(Object[] objects) {
        List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();

        HttpClient httpClient = new HttpClient(headers);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("data", requestData));
        httpClient.setParams(params);
        // The URL is read when the task runs, so it reflects the environment set by the most
        // recently constructed PaymentAgency.
        HttpResponse httpResponse = httpClient.execute(ServiceUrls.serviceApplyUrl);
        PayLogger.log("PaymentAgency", "initPaymentEnviroment result=" + httpResponse);
        return httpResponse;
    }

    protected final void onPostExecute(Object object) {
        // The dialog is hidden before either branch, so the spinner never outlives the request.
        DialogUtils.hideProgress(agency.mActivity, agency.progressDialog);
        HttpResponse httpResponse = (HttpResponse) object;
        // A null response, or any status other than 200, is treated as a network error and
        // reported as code 1.
        if (httpResponse == null || httpResponse.getStatusCode() != HttpStatus.SC_OK) {
            String message = agency.mActivity.getString(R.string.payment_network_error);
            agency.mOnPaymentProgressListener.onPaymentReturn(
                    "1", message, null);
            return;
        } else {
            ResponseParser.getInstance().parse(httpResponse, new ChannelQueryCallback(this));
            return;
        }
    }
}
