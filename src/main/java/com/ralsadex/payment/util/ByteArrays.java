/*
 * Null-tolerant byte array helpers used by ParameterUtil to cut plaintext into RSA chunks and join
 * the cipher blocks.
 */
package com.ralsadex.payment.util;

public final class ByteArrays {

	/**
	 * to is inclusive and clipped to the array end: for an array of length 5, copyRange(a, 3, 10)
	 * returns a[3] and a[4]. A null array, a negative from, or from greater than to gives null.
	 */
	public static byte[] copyRange(byte[] original, int from, int to) {
		if (original == null || from < 0 || from > to) {
			return null;
		}
		byte[] range;
		if (original.length - from < to - from + 1) {
			range = new byte[original.length - from];
			for (int i = 0; i < range.length; i++) {
				range[i] = original[(i + from)];
			}
		} else {
			range = new byte[to - from + 1];
			for (int i = 0; i < range.length; i++) {
				range[i] = original[(i + from)];
			}
		}
		return range;
	}

	/**
	 * A null first yields null, while a null second is treated as empty.
	 */
	public static byte[] concat(byte[] first, byte[] second) {
		if (first != null) {
			byte[] result = new byte[first.length + (second != null ? second.length : 0)];
			for (int i = 0; i < first.length; i++) {
				result[i] = first[i];
			}
			if (second != null) {
				for (int i = 0; i < second.length; i++) {
					result[(first.length + i)] = second[i];
				}
			}
			return result;
		}
		return null;
	}
}
