/*
 * Holds two families of codes. The int codes describe client-side outcomes: network, data and
 * format errors, payment and subscription states. The string codes are values of the server's
 * resultStatus field. ResponseParser compares the string codes and reports its own failures as the
 * strings "1" and "3", matching CODE_NETWORK_ERROR and CODE_DATA_FORMAT_ERROR.
 */
package com.ralsadex.payment.http;

public class HttpCode {

	// 网络连接错误
	public final static int CODE_NETWORK_ERROR = 1;

	// 数据格式错误
	public final static int CODE_DATA_FORMAT_ERROR = 3;

	// 数据错误
	public final static int CODE_DATA_ERROR = 2;

	/**
	 * The int values are not declared in numeric order, so look them up by name; for example, fail
	 * is 6 and pending is 5.
	 */
	public final static int CODE_PAYMENT_CANCELED = 4;
	public final static int CODE_PAYMENT_FAIL = 6;
	public final static int CODE_PAYMENT_PENDING = 5;

	// 未知错误
	public final static int CODE_UNKNOWN_ERROR = -1;

	// 请求成功
	public final static int CODE_SUCCESS = 0;

	/**
	 * ResponseParser takes these two as success.
	 */
	public final static String SUCCESS_SERVICE_APPLY = "61000";
	/**
	 * Every 610xx code other than 61000 is treated by ResponseParser as a failure and passed on
	 * with the server memo.
	 */
	public final static String ERROR_SIGN_VERIFY = "61001";
	public final static String FAILURE_PAYMENT = "61002";
	public final static String REPEAT_TO_PAY = "61003";
	public final static String INVALID_TO_PAY = "61004";

	public final static String ORDER_HAS_PAYMENT = "61005";
	public final static String DATA_IS_INVALID = "61006";
	public final static String DATA_HAS_TAMPER = "61007";
	public final static String MERCHANT_NOT_EXIST = "61008";
	public final static String ERROR_DATA_PARSE = "61009";

	public final static String CHANNEL_SYSTEM_EXCEPTION = "61010";
	public final static String ACCT_SYSTEM_EXCEPTION = "61016";
	public final static String DATABASE_QUERY_EXCEPTION = "61011";
	public final static String TRADE_PAY_NOT_ACCESS = "61012";
	public final static String FAILURE_APPLY_PAY = "61014";

	public final static String SYSTEM_OTHER_ERROR = "61015";
	/**
	 * The second code ResponseParser accepts as success, alongside 61000.
	 */
	public final static String SUCCESS_RETURN_URL = "62000";
	/**
	 * Subscription states continue the int sequence at 7 to 9.
	 */
	public static final int CODE_SUBSCRIBTION_PENDING = 7;
	public static final int CODE_SUBSCRIBTION_FAIL = 8;
	public static final int CODE_SUBSCRIBTION_UNSUBSCRIBE = 9;
	
	
}
