/*
 * Stand-in for the maker's carrier-billing library's settings (billing is not rebuilt here): it keeps
 * the context that the library's lookups read through.
 */
package com.ralsadex.android.payment;

import android.content.Context;

public class PaymentConfig {

	private static final PaymentConfig sInstance = new PaymentConfig();

	private Context context;

	public static PaymentConfig getInstance() {
		return sInstance;
	}

	public void init(Context context, String userId) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
