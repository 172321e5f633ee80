/*
 * Turns a PaymentType into the matching PaymentStrategy, passing the same activity and
 * configurations to each strategy constructor. Callers get a new strategy object on every call;
 * nothing is cached or shared between calls.
 */
package com.ralsadex.payment.factory;

import android.app.Activity;

import com.ralsadex.payment.strategy.AmxPaymentStrategy;
import com.ralsadex.payment.strategy.CyberPaymentStrategy;
import com.ralsadex.payment.strategy.FortumoPaymentStrategy;
import com.ralsadex.payment.strategy.PaymentStrategy;
import com.ralsadex.payment.strategy.PaypalPaymentStrategy;
import com.ralsadex.payment.checkout.Configurations;

public final class PaymentOrderFactory {

	/**
	 * 支付工厂
	 */
	public static PaymentStrategy createPaymentOrder(Activity activity,
			PaymentType type, Configurations configurations) {

		// A null type throws IllegalStateException here, before the switch would throw a
		// NullPointerException on it.
		if (type == null || "".equals(type)) {
			throw new IllegalStateException(
					"Cannot create PaymentOrder: PaymentType can't to be null or blank");
		}

		PaymentStrategy paymentStrategy = null;
		switch (type) {
		case PAYPAL:
			paymentStrategy = new PaypalPaymentStrategy(activity,
					configurations);
			break;
		case CYBS:
			paymentStrategy = new CyberPaymentStrategy(activity,
					configurations);
			break;
		case FORTUMO:
			paymentStrategy = new FortumoPaymentStrategy(activity,
					configurations);
			break;
		case AMX:
			paymentStrategy = new AmxPaymentStrategy(activity,
					configurations);
			break;
		// Any value without its own case gets the PAYPAL strategy.
		default:
			paymentStrategy = new PaypalPaymentStrategy(activity,
					configurations);
			break;
		}

		return paymentStrategy;
	}
}
