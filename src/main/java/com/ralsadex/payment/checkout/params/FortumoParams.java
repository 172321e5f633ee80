/*
 * Field holder with a product name, a display string and an integer icon value for the FORTUMO
 * channel.
 */
package com.ralsadex.payment.checkout.params;

public class FortumoParams {

	public String productName;
	public String displayStr;
	public int iconDrawable;
}
