/*
 * Drives one checkout for an activity. The constructor points the shared service URL at the live
 * or sandbox gateway and builds a strategy for the default type. initPaymentEnviroment sends an
 * encrypted channel query; its callback fills mPaymentChannelList and calls
 * createAndShowPaymentDialog, whose confirm button calls checkOutOrders. checkOut and
 * updatePaymentPerformer switch between strategies cached per type and push listeners, token, user
 * id and currency into them. Results reach the progress listener from the AMX and Fortumo handlers
 * or from onActivityResult.
 */
package com.ralsadex.payment.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.params.CommonParams;
import com.ralsadex.payment.checkout.params.PaymentChannelParams;
import com.ralsadex.payment.factory.PaymentOrderFactory;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.strategy.PaymentStrategy;
import com.ralsadex.payment.util.DialogUtils;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;
import com.ralsadex.payment.views.PaymentDialogManager;
import com.ralsadex.payment.views.PaymentProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付执行者，在使用{@link PaymentAgency}进行支付前，一定要对他进行初始化。
 * 
 */
public class PaymentAgency {
	private static final String TAG = "PaymentAgency";

	/** 支付方式映射map，映射支付类型和支付订单类 */
	private Map<PaymentType, PaymentStrategy> mPaymentMap = new HashMap<PaymentType, PaymentStrategy>();

	private static HashMap<String, PaymentType> sPayTypeMap = new HashMap<String, PaymentType>();

	private static HashMap<String, Integer> sPayRadioResMap = new HashMap<String, Integer>();

	static HashMap<PaymentType, Integer> sPaytypeToResidMap = new HashMap<PaymentType, Integer>();

	static {
		// The static block fills all three lookup tables once, when the class loads, and every
		// instance shares them.
		sPayTypeMap.put("AMX",
				PaymentType.AMX);
		sPayTypeMap.put("FORTUMO",
				PaymentType.FORTUMO);
		sPayTypeMap
				.put("CYBS", PaymentType.CYBS);
		sPayTypeMap.put("PAYPAL",
				PaymentType.PAYPAL);
		sPayRadioResMap.put("AMX",
				R.id.rb_amx_payment);
		sPayRadioResMap.put("FORTUMO",
				R.id.rb_cybs_payment);
		sPayRadioResMap.put("CYBS",
				R.id.rb_fortumo_payment);
		sPayRadioResMap.put("PAYPAL",
				R.id.rb_paypal_payment);
		sPaytypeToResidMap.put(PaymentType.AMX, R.id.rb_amx_payment);
		sPaytypeToResidMap.put(PaymentType.FORTUMO, R.id.rb_fortumo_payment);
		sPaytypeToResidMap.put(PaymentType.CYBS, R.id.rb_cybs_payment);
		sPaytypeToResidMap.put(PaymentType.PAYPAL, R.id.rb_paypal_payment);
	}

	/** 支付类型 */
	PaymentType mPaymentType;

	/** activity引用(必须) */
	Activity mActivity;

	private Configurations mConfigurations;

	private String currencyType;
	/** dialog style */
	int mDialogTheme = R.style.PaymentSDKDialog;

	/** 最近一次支付结果码 */
	int mCode = 1;
	/** 当前选中充值方式引用(必须) */
	PaymentStrategy mPaymentStrategy;

	/**
	 * Filled by ChannelQueryCallback; updatePaymentPerformer searches it for the pay tool of the
	 * selected type.
	 */
	List<PaymentChannel> mPaymentChannelList = new ArrayList<PaymentChannel>();
	/** 支付进度监听引用(可选) */
	OnPaymentProgressListener mOnPaymentProgressListener = new NullProgressListener(this, (byte) 0);

	/** 获取参数监听引用(可选) */
	private OnGetParameterListener mOnGetParameterListener = new NullParameterListener(this, (byte) 0);

	/**
	 * Created lazily by createAndShowPaymentDialog and reused afterwards.
	 */
	private PaymentDialog mPaymentDialog;

	private PaymentDialogManager mPaymentDialogManager = new PaymentDialogManager();

	private String mToken;

	private String mUserId;
	/**
	 * Shown by initPaymentEnviroment and hidden by ChannelQueryTask once the query returns.
	 */
	PaymentProgressDialog progressDialog;

	/**
	 * PaymentAgency的构造方法
	 * 
	 * @param activity
	 *            用于执行支付的Activity
	 * @param configurations
	 *            运行配置
	 */
	public PaymentAgency(Activity activity, Configurations configurations) {
		this(activity, PaymentType.PAYPAL, configurations);
	}

	/**
	 * PaymentAgency的构造方法
	 *  @param activity
	 *            用于执行支付的Activity
	 * @param defaultPaymentType
	 *            默认执行充值类型
	 * @param configurations
	 *            详见Configurations
	 */
	public PaymentAgency(Activity activity, PaymentType defaultPaymentType,
			Configurations configurations) {
		mPaymentType = defaultPaymentType;

		mActivity = activity;
		mConfigurations = configurations;

		// serviceApplyUrl is static, so the agency constructed last decides the URL that every
		// channel query uses. Any environment other than live selects the sandbox gateway.
		if (Configurations.ENVIROMENT_LIVE.equals(mConfigurations
				.getConfigEnvironment())) {
			ServiceUrls.serviceApplyUrl = "https://gateway.example/epay/serviceApply";
		} else {
			ServiceUrls.serviceApplyUrl = "http://sandbox-gateway.example/sdk/serviceApply";
		}
		
		// The first strategy is cached under its type, so updatePaymentPerformer reuses it instead
		// of creating another.
		mPaymentStrategy = PaymentOrderFactory.createPaymentOrder(mActivity,
				mPaymentType, mConfigurations);
		mPaymentMap.put(mPaymentType, mPaymentStrategy);
	}

	/**
	 * 设置对话框的主题风格
	 * 
	 * @param style
	 *            主题风格
	 */
	public void setDialogThemeStyle(int style) {
		mDialogTheme = style;
	}

	/**
	 * Needs a merchant id and public key on the Configurations; a merchant id that is null or
	 * shorter than three characters makes the substring step throw. The request itself is sent
	 * asynchronously.
	 */
	public void initPaymentEnviroment() {
		// 显示dialog

		progressDialog = mPaymentDialogManager
				.getPaymentProgressDialog(mActivity);
		DialogUtils.showProgress(mActivity, progressDialog);

		TelephonyManager tm = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Passes null as the msisdn; with the default NullParameterListener this yields an empty
		// CommonParams.
		CommonParams commonParms = mOnGetParameterListener
				.onGetCommonParams(null);

		PaymentChannelParams params = new PaymentChannelParams();
		params.inputCharset = "UTF-8";
		params.merchantId = mConfigurations.getMerchantId();
		// tradeSource is the last three characters of the merchant id; for example, "M100200123"
		// gives "123".
		String tradeSource = mConfigurations.getMerchantId().substring(
				mConfigurations.getMerchantId().length() - 3,
				mConfigurations.getMerchantId().length());
		params.tradeSource = tradeSource;
		params.versionId = "1.4";
		params.signType = "RSA";
		params.sign = "fdf3rewff";
		params.currencyType = commonParms.currencyType;
		params.imsi = tm.getSubscriberId();
		params.country = Locale.getDefault().getCountry();
		params.language = Locale.getDefault().getLanguage();
		PayLogger.log(TAG, "imsi=" + params.imsi);

		// The output of signParams is encrypted with the configured public key, then wrapped by
		// buildRequest together with the merchant id and the "QDCX" code.
		String requestParam = ParameterUtil.signParams(params);
		String encryptedParams = ParameterUtil.rsaEncrypt(requestParam,
				mConfigurations.getPublicKey());
		PayLogger.log(TAG, "requestParam=" + requestParam);
		String request = ParameterUtil.buildRequest(
				mConfigurations.getMerchantId(), "QDCX", encryptedParams);
		// The decoded copy feeds only the log line; the request that is sent is still the
		// undecoded string.
		byte[] decode = Base64.decode(request, Base64.DEFAULT);
		String decodedRequest = new String(decode);
		PayLogger.log(TAG, "initPaymentEnviroment base64decode=" + decodedRequest);

		// ChannelQueryTask hides the progress dialog, then either reports a network error or lets
		// ChannelQueryCallback fill the channel list and show the payment dialog.
		new ChannelQueryTask(this, request).execute();

	}

	/**
	 * 创建支付选择dialog
	 */
	final boolean createAndShowPaymentDialog() {

		// The dialog is built once per agency and reused on later queries.
		if (mPaymentDialog == null) {
			mPaymentDialog = new PaymentDialog(this);
		}
		// Showing is skipped when the dialog is already visible or the activity is null or
		// finishing.
		if (mPaymentDialog != null && !mPaymentDialog.isShowing()
				&& mActivity != null && !mActivity.isFinishing()) {
			mPaymentDialog.show();
		}

		return true;
	}

	/**
	 * 设置参数获取接口
	 * 
	 * @param listener
	 *            参数获取接口
	 */
	public void setOnGetParameterListener(OnGetParameterListener listener) {
		mOnGetParameterListener = listener;

		// The listener is also pushed into the current strategy, so it takes effect without
		// waiting for the next updatePaymentPerformer.
		if (null != mPaymentStrategy) {
			mPaymentStrategy.setParameterListener(mOnGetParameterListener);
		}
	}

	/**
	 * dismiss dialog
	 */
	public void dismissDialog() {
		// mPaymentDialog stays null until createAndShowPaymentDialog has run, so this call must
		// come after a successful channel query.
		mPaymentDialog.dismiss();
	}

	/**
	 * 停止支付，目前不执行任何操作。
	 */
	public void stop() {
	}

	/**
	 * Order matters: the type is set first because updatePaymentPerformer reads it to pick the
	 * strategy, and checkout then runs on that strategy.
	 */
	public void checkOut(PaymentType payType) {
		mPaymentType = payType;
		updatePaymentPerformer();
		checkOutOrders();
	}

	/**
	 * 执行支付
	 * 
	 */
	final void checkOutOrders() {
		mPaymentStrategy.checkOut();
	}

	public void checkOutOrders(String packageName, String productName) {
		mPaymentStrategy.checkOutWithMsisdn(packageName);
	}

	/**
	 * @return 返回当前的版本号
	 */
	public String getVersion() {
		return "1.4";
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String cType) {
		currencyType = cType;
	}

	/**
	 * 为支付结果响应的方法，必须要被调用！<br/>
	 * 此方法应被写在activity的onActivityResult()方法中。
	 * 
	 * @param requestCode
	 *            请求支付时的code
	 * @param resultCode
	 *            当前resultCode
	 * @param extras
	 *            当前extras
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent extras) {
		// Only request codes 1 and 2 are treated as payment results; all other results are ignored
		// here.
		if (requestCode == 1
				|| requestCode == 2) {
			mCode = resultCode;
			// With no returned intent, the message is an empty string rather than null.
			String info = "";
			if (extras != null) {
				info = extras.getExtras().getString(
						"activity_message");
			}
			mOnPaymentProgressListener.onPaymentReturn(String.valueOf(mCode), info, mPaymentType);
		}
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String mToken) {
		this.mToken = mToken;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	/**
	 * get OnPaymentProgressListener
	 * 
	 * @return OnPaymentProgressListener
	 */
	public OnPaymentProgressListener getOnPaymentProgressListener() {
		return mOnPaymentProgressListener;
	}

	/**
	 * 设置支付进度监听器
	 * 
	 * @param progressListener
	 *            支付进度监听器
	 */
	public void setOnPaymentProgressListener(
			OnPaymentProgressListener progressListener) {
		// This does not update an already selected strategy; the new listener reaches it on the
		// next updatePaymentPerformer call.
		mOnPaymentProgressListener = progressListener;
	}

	/**
	 * set PaymentDialogManager object
	 * 
	 * @param ui
	 *            PaymentDialogManager object
	 */
	public void setPaymentDialogManager(PaymentDialogManager ui) {
		mPaymentDialogManager = ui;
	}

	/**
	 * 针对需要使用的支付方式，更新支付的执行者：<br/>
	 * 1.首先，每当重新选择了充值方式时，应该调用此方法，请保证引用的正确性<br/>
	 * 2.其次，保证引用的有效性，即与当前PaymentType相对应
	 */
	final void updatePaymentPerformer() {
		 PayLogger.log("PaymentAgent", "updatePaymentPerformer() payment type:"
		 + mPaymentType);

		// Strategies are cached per type, so each type is created at most once per agency and
		// keeps its state across switches.
		if (mPaymentMap.containsKey(mPaymentType)) {
			mPaymentStrategy = mPaymentMap.get(mPaymentType);
		} else {
			mPaymentStrategy = PaymentOrderFactory.createPaymentOrder(mActivity,
					mPaymentType, mConfigurations);
			mPaymentMap.put(mPaymentType, mPaymentStrategy);
		}

		// 为当前支付方式设置监听器和参数
		mPaymentStrategy.setProgressListener(mOnPaymentProgressListener);
		// Listeners, dialog manager, token, user id and currency are pushed again on every switch,
		// so values set on the agency after the strategy was created still take effect.
		mPaymentStrategy.setParameterListener(mOnGetParameterListener);
		mPaymentStrategy.setDialogManager(mPaymentDialogManager);
		mPaymentStrategy.setToken(mToken);
		mPaymentStrategy.setUserId(mUserId);
		mPaymentStrategy.setCurrencyType(currencyType);
		// Fresh AMX and Fortumo handlers are bound to this agency, so they report through
		// whichever progress listener the agency holds when the result arrives.
		mPaymentStrategy.setFortumoResultCallback(new FortumoResultHandler(this, (byte) 0));
		mPaymentStrategy.setAmxResultCallback(new AmxResultHandler(this, (byte) 0));
		// The pay tool is looked up only while the strategy has none. The first channel whose
		// payType equals mPaymentType.toString() wins. With an empty list, as before the channel
		// query returns, nothing is set and the lookup repeats on the next call.
		if (mPaymentStrategy.getPayTool() == null) {

			for (int i = 0; i < mPaymentChannelList.size(); i++) {
				if (mPaymentChannelList.get(i).getPayType()
						.equals(mPaymentType.toString())) {
					mPaymentStrategy.setPayChannel(mPaymentChannelList.get(i)
							.getPayType());
					mPaymentStrategy.setPayTool(mPaymentChannelList.get(i)
							.getPayTool());
					break;
				}
			}

		}

	}
}
