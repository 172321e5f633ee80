/*
 * Base class for each payment method. Subclasses implement checkOut and checkOutWithMsisdn, and
 * each method's tasks and callbacks read the configurations, context, listeners and dialog manager
 * stored here. Setup happens through the setters before a checkout starts. The field initializer
 * and the constructor put placeholder listeners in progressListener and parameterListener, so both
 * start non-null.
 */
package com.ralsadex.payment.strategy;

import android.app.Activity;
import android.content.Context;

import com.ralsadex.android.payment.PaymentManager;
import com.ralsadex.payment.checkout.Configurations;
import com.ralsadex.payment.checkout.OnGetParameterListener;
import com.ralsadex.payment.checkout.OnPaymentProgressListener;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.util.DialogUtils;
import com.ralsadex.payment.views.PaymentDialogManager;
import com.ralsadex.payment.views.PaymentProgressDialog;

public abstract class PaymentStrategy {
    protected PaymentManager.OnAmxResultCallback amxResultCallback;
    protected Configurations configurations;
    /**
     * Must be an Activity by the time showProgress or hideProgress runs, because both cast it.
     */
    protected Context context;
    /**
     * FortumoPayCallback passes this to makeFortumoPayment, so the Fortumo payment's outcome
     * arrives here.
     */
    protected PaymentManager.OnFortumoResultCallback fortumoResultCallback;
    protected PaymentDialogManager mPaymentDialogManager;
    protected String userId;
    protected OnGetParameterListener parameterListener;
    protected PaymentType paymentType;
    /**
     * payChannel and payTool are copied into CommonParams by MsisdnCallback,
     * CyberPaymentRequestTask and FortumoOrderTask.
     */
    private String payChannel;
    private String payTool;
    protected OnPaymentProgressListener progressListener = new NullProgressListener(this, (byte) 0);
    /**
     * Created on the first showProgress and reused for every later one.
     */
    private PaymentProgressDialog progressDialog = null;
    protected String token = null;
    private String currencyType = null;

    protected PaymentStrategy(Context context, Configurations configurations) {
        this.parameterListener = new NullParameterListener(this, (byte) 0);
        this.configurations = configurations;
        this.context = context;
    }

    public abstract void checkOut();

    public abstract void checkOutWithMsisdn(String phoneNo);

    /**
     * setDialogManager must have been called before the first show, because the dialog is obtained
     * from mPaymentDialogManager. Each task calls this in onPreExecute, on the UI thread.
     */
    protected final void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = this.mPaymentDialogManager.getPaymentProgressDialog(this.context);
        }
        DialogUtils.showProgress((Activity) this.context, this.progressDialog);
    }

    /**
     * Each task calls this first in onPostExecute, so the dialog closes before any result is
     * reported.
     */
    protected final void hideProgress() {
        DialogUtils.hideProgress((Activity) this.context, this.progressDialog);
    }

    public final void setAmxResultCallback(PaymentManager.OnAmxResultCallback amxResultCallback) {
        this.amxResultCallback = amxResultCallback;
    }

    public final void setFortumoResultCallback(PaymentManager.OnFortumoResultCallback fortumoResultCallback) {
        this.fortumoResultCallback = fortumoResultCallback;
    }

    public final void setProgressListener(OnPaymentProgressListener listener) {
        this.progressListener = listener;
    }

    public final void setParameterListener(OnGetParameterListener listener) {
        this.parameterListener = listener;
    }

    public final void setDialogManager(PaymentDialogManager manager) {
        this.mPaymentDialogManager = manager;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final Configurations getConfigurations() {
        return this.configurations;
    }

    public final String getPayTool() {
        return this.payTool;
    }

    public final void setPayTool(String payTool) {
        this.payTool = payTool;
    }

    public final String getPayChannel() {
        return this.payChannel;
    }

    public final void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public final void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }
}
