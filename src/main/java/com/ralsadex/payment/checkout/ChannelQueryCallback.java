/*
 * Handles the parsed reply of the channel query. On success it rebuilds the agency's list of
 * payment channels from a JSON array and opens the payment dialog. On malformed JSON or a reported
 * failure, it ends the flow through the progress listener with no payment type.
 */
package com.ralsadex.payment.checkout;

import com.ralsadex.payment.R;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.util.PayLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelQueryCallback implements PaymentCallback {
    final ChannelQueryTask task;

    ChannelQueryCallback(ChannelQueryTask channelQueryTask) {
        super();
        task = channelQueryTask;
    }

    public final void onSuccess(String resultData) {
        PayLogger.log("PaymentAgency", "onSucccess resultData=" + resultData);
        JSONArray jsonArray;

        try {
            jsonArray = new JSONArray(resultData);
            // Clearing happens only after the array has parsed, so a malformed reply keeps the
            // previous channel list. Refilling instead of appending stops repeated queries from
            // duplicating entries.
            task.agency.mPaymentChannelList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // optString yields an empty string for a missing key, so a channel can carry empty
                // fields instead of failing.
                String currency = jsonObject.optString("currency");
                String payTool = jsonObject.optString("payTool");
                String payType = jsonObject.optString("payType");
                PaymentChannel paymentChannel = new PaymentChannel(currency, payTool, payType);
                task.agency.mPaymentChannelList.add(paymentChannel);
                PayLogger
                        .log("PaymentAgency", "onSucccess currency=" + currency + " payTool="
                                + payTool + " payType=" + payType);
            }
            task.agency.createAndShowPaymentDialog();
        } catch (JSONException e) {
            String message = task.agency.mActivity
                    .getString(R.string.payment_data_format_error);
            // Code 3 marks a data format error.
            task.agency.mOnPaymentProgressListener.onPaymentReturn(
                    "3", message, null);
        }
    }

    public final void onFailure(String resultCode, String errorMessage) {
        PayLogger.log("PaymentAgency", "onFail resultCode=" + resultCode);
        // The server's code and message are passed through unchanged.
        task.agency.mOnPaymentProgressListener.onPaymentReturn(resultCode, errorMessage, null);
    }
}
