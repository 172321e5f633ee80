/*
 * Drives the subscription flow for a host activity. Subscribe builds a channel request from the
 * merchant configuration and the caller's SubscribtionParams, encodes and RSA-encrypts it with
 * ParameterUtil, shows a progress dialog and runs a PaymentChannelTask. That task's callback fills
 * the channel collections and calls createAndShowPaymentDialog, whose dialog starts the subscribe
 * step. Outcomes, including those from onActivityResult, reach the progress listener only if one
 * is set.
 */
package com.ralsadex.payment.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.Configurations;
import com.ralsadex.payment.checkout.PaymentChannel;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.checkout.params.PaymentChannelParams;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.util.DialogUtils;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;
import com.ralsadex.payment.views.PaymentDialogManager;
import com.ralsadex.payment.views.PaymentProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SubscriptionManager {

	public static final int SUBSCRIBTION = 1;
	public static final String RESULTMESSAGE = "result_message";
	String subscribeId;
	private static final String TAG = "SubscriptionManager";
	Activity mActivity;
	private OnSubOrUnSubProgressListener mOnSubOrUnSubProgressListener;

	OnGetSubOrUnSubRequestParams mOnGetSubOrUnSubRequestParams;
	private PaymentProgressDialog progressDialog;
	Configurations mConfigurations;
	/**
	 * mPayTool and mPayChannel gate the dialog's subscribe button; both start null.
	 */
	String mPayTool;
	String mPayChannel;
	private PaymentDialogManager mPaymentDialogManager = new PaymentDialogManager();
	private PaymentTypeDialog mPaymentDialog;
	int mDialogTheme = R.style.PaymentSDKDialog;
	/**
	 * Per-instance map from payType to channel, refilled together with the static list on each
	 * channel fetch.
	 */
	HashMap<String, PaymentChannel> mPaytypeToPaymentChannel = new HashMap<String, PaymentChannel>();
	/**
	 * This list is static, so it is shared by every SubscriptionManager and holds whatever the
	 * latest fetch returned.
	 */
	static List<PaymentChannel> sPaymentChannelList = new ArrayList<PaymentChannel>();
	/**
	 * Maps each known payment type to the radio button id that the dialog preselects.
	 */
	static HashMap<PaymentType, Integer> sPaytypeToResidMap = new HashMap<PaymentType, Integer>();
	PaymentType mPaymentType;

	static {
		sPaytypeToResidMap.put(PaymentType.AMX, R.id.rb_amx_payment);
		sPaytypeToResidMap.put(PaymentType.FORTUMO, R.id.rb_fortumo_payment);
		sPaytypeToResidMap.put(PaymentType.CYBS, R.id.rb_cybs_payment);
		sPaytypeToResidMap.put(PaymentType.PAYPAL, R.id.rb_paypal_payment);
	}

	public SubscriptionManager(Activity mActivity, Configurations mConfigurations) {
		this.mActivity = mActivity;
		this.mConfigurations = mConfigurations;
		
		// ServiceUrls.merchantApplyUrl is static, so the last manager constructed decides the
		// endpoint for all of them.
		if (Configurations.ENVIROMENT_LIVE.equals(this.mConfigurations.getConfigEnvironment())) {
			ServiceUrls.merchantApplyUrl = "https://safe.payserver.example/epay/merchantApply";
		} else {
			ServiceUrls.merchantApplyUrl = "http://test.payserver.example/sdk/merchantApply";
		}		
		
	}

	/**
	 * 发送支付请求
	 */
	public void Subscribe() {
		// Without a params provider the call does nothing, and no listener is told.
		if (mOnGetSubOrUnSubRequestParams != null) {
			getPaymentChannel();
		}

	}

	/**
	 * 取消订阅
	 */
	public void UnSubscribe() {
		new UnSubscribeTask(this, (byte) 0).execute();

	}

	/**
	 * The progress dialog is fetched once from the current PaymentDialogManager and then reused,
	 * so calling setPaymentDialogManager after the first show does not change it.
	 */
	final void createProgressDialog() {
		if (progressDialog == null) {
			progressDialog = mPaymentDialogManager.getPaymentProgressDialog(mActivity);
		}
		DialogUtils.showProgress(mActivity, progressDialog);
	}

	final void closeProgressDialog() {
		DialogUtils.hideProgress(mActivity, progressDialog);
	}

	private void getPaymentChannel() {
		createProgressDialog();
		TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

		PaymentChannelParams params = new PaymentChannelParams();
		params.inputCharset = "UTF-8";
		params.merchantId = mConfigurations.getMerchantId();
		// tradeSource is the last three characters of the merchant ID, e.g. "MER12345" gives
		// "345". A merchant ID shorter than three characters makes substring throw.
		params.tradeSource = mConfigurations.getMerchantId().substring(mConfigurations.getMerchantId().length() - 3,
				mConfigurations.getMerchantId().length());
		params.versionId = mOnGetSubOrUnSubRequestParams.getSubscribtionParams().versionId;
		params.signType = "RSA";
		params.sign = "fdf3rewff";
		params.currencyType = mOnGetSubOrUnSubRequestParams.getSubscribtionParams().currencyType;
		params.imsi = telephonyManager.getSubscriberId();
		params.country = Locale.getDefault().getCountry();
		params.language = Locale.getDefault().getLanguage();

		String requestParam = ParameterUtil.signParams(params);
		PayLogger.log(TAG, "requestParam=" + requestParam);
		String encryptedParams = ParameterUtil.rsaEncrypt(requestParam, mConfigurations.getPublicKey());
		String requestData = ParameterUtil.buildRequest(mConfigurations.getMerchantId(), "LYCX", encryptedParams);
		// The request is decoded only to log it as text; PaymentChannelTask still receives the
		// encoded requestData.
		byte[] decode = Base64.decode(requestData, Base64.DEFAULT);
		PayLogger.log(TAG, "initPaymentEnviroment base64decode=" + new String(decode));
		new PaymentChannelTask(this, requestData).execute();
	}

	public void setPaymentDialogManager(PaymentDialogManager paymentDialogManager) {
		mPaymentDialogManager = paymentDialogManager;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without result data the message stays empty; otherwise it comes from the result_message
		// extra. The numeric resultCode becomes the string code, e.g. -1 becomes "-1".
		String message = "";
		if (data != null) {
			message = data.getExtras().getString(RESULTMESSAGE);
		}
		returnToSubscribtionReturn(resultCode + "", message);
	}

	final void returnToSubscribtionReturn(String resultCode, String message) {
		if (mOnSubOrUnSubProgressListener != null) {
			mOnSubOrUnSubProgressListener.onSubscribtionReturn(resultCode, message);
		}
	}

	final void returnToUnSubscribtionReturn(String resultCode, String message) {
		if (mOnSubOrUnSubProgressListener != null) {
			mOnSubOrUnSubProgressListener.onUnSubscribtionReturn(resultCode, message);
		}
	}

	public void setOnGetSubOrUnSubRequestParams(OnGetSubOrUnSubRequestParams onGetSubOrUnSubRequestParams) {
		this.mOnGetSubOrUnSubRequestParams = onGetSubOrUnSubRequestParams;
	}

	public void setOnSubOrUnSubProgressListener(OnSubOrUnSubProgressListener onSubOrUnSubProgressListener) {
		this.mOnSubOrUnSubProgressListener = onSubOrUnSubProgressListener;
	}

	/**
	 * Precondition: createAndShowPaymentDialog has already created mPaymentDialog.
	 */
	final void dismissDialog() {
		mPaymentDialog.dismiss();
	}

	public void setDialogThemeStyle(int dialogThemeId) {
		mDialogTheme = dialogThemeId;
	}

	/**
	 * The dialog is created once and reused. It is shown only if it is not already showing and the
	 * activity is not finishing, yet the method returns true in every case.
	 */
	public boolean createAndShowPaymentDialog() {
		if (mPaymentDialog == null) {
			mPaymentDialog = new PaymentTypeDialog(this);
		}
		if (mPaymentDialog != null && !mPaymentDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
			mPaymentDialog.show();
		}
		return true;

	}

}
