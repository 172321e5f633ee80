/*
 * Orders keys by natural String order; ParameterUtil uses it to sort its TreeMap.
 */
package com.ralsadex.payment.util;

import java.util.Comparator;

final class KeyComparator implements Comparator<String> {
	@Override
	public final int compare(String key0, String key1) {
		return key0.compareTo(key1);
	}
}
