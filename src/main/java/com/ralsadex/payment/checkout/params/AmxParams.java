package com.ralsadex.payment.checkout.params;

import android.graphics.Bitmap;

/**
 * Plain holder with public fields; strings and the bitmap start null.
 */
public class AmxParams {
	/*
	 * 商品 goods
	 * 业务ID 	serivceType
	 * 用户信息地址	userAccount
	 * 货币单位 	currency
	 * 金额	    orderPrice
	 * 商品名称	product
	 * 商品id 	contentId
	 * 商品描述 	contentDescription
	 * 商品图标  	iconDrawable
	 * */
	public String goods;
	
	public  String serivceType;
	public  String userAccount;
	public String currency; //币种：货币单位
	
	/**
	 * The price is a float, unlike the string amounts in CommonParams.
	 */
	public float orderPrice;
	public String product;
	public String contentId;
	public String contentDescription;
	public Bitmap iconDrawable;
	/**
	 * 是否有弹出框
	 */
	public boolean isDialog;
}
