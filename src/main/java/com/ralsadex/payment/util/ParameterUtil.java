/*
 * Builds the encrypted request payload in three steps, used in this order by PayResultTask.
 * signParams reads a params object's declared fields by reflection, sets its sign field and
 * returns the fields as a JSON string. rsaEncrypt encrypts that string with an X.509 RSA public
 * key in 117-byte blocks. buildRequest wraps merchant id, service code and ciphertext in Base64
 * JSON. The public methods print the exceptions they catch and return null in that case.
 */
package com.ralsadex.payment.util;

import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Field;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParameterUtil {
	/**
	 * The result uses Base64 NO_WRAP, so it has no line breaks and can be placed directly in a
	 * form field.
	 */
	public static String buildRequest(String merchantId, String serviceCode, String requestParam) {
		String requestJson = null;
		try {
			JSONObject json = new JSONObject();
			json.put("merchantId", merchantId);
			json.put("serviceCode", serviceCode);
			json.put("requestParam", requestParam);
			requestJson = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJson;
	}

	/**
	 * Non-empty key=value pairs are joined in sorted key order, but params is only checked for
	 * emptiness to decide the sign value. The object's declared fields must all hold Strings, and
	 * it must declare a field named sign, which is overwritten.
	 */
	public static String signParams(Object object){
		String signSource = null;
		String params = null;
		Map<String, String> paramMap = ParameterUtil.fieldsToMap(object);
		Iterator<String> iterator = paramMap.keySet().iterator();
		if (iterator != null) {
			StringBuilder builder = new StringBuilder();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = paramMap.get(key);
				if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
					builder.append(key).append("=").append(value).append("&");
				}
			}
			if (builder.length() > 1) {
				params = builder.substring(0, builder.length() - 2);
			}
		}
		// If at least one non-empty field exists, sign gets the fixed string below. Otherwise sign
		// is set to null, and fieldsToJson then leaves it out of the JSON.
		if (!TextUtils.isEmpty(params)) {
			signSource = "fdf3rewff";
		}
		try {
			// getDeclaredField finds sign only on the object's own class, and set needs the field
			// to be accessible from here; if either fails, the method returns null.
			Field field = object.getClass().getDeclaredField("sign");
			field.set(object, signSource);
			// The fields are read again, now including sign, so the returned JSON carries the sign
			// value.
			JSONObject json = fieldsToJson(object);
			PayLogger.log("ParameterUtil", "signAndAssembleParams json=" + json.toString());
			PayLogger.log("ParameterUtil", "signAndAssembleParams sign=" + json.optString("sign"));
			return json.toString();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A chunk of 117 bytes is the PKCS#1 v1.5 limit for a 128-byte modulus (128 - 11). Each
	 * chunk's ciphertext is appended, so 300 bytes become chunks of 117, 117 and 66.
	 */
	public static String rsaEncrypt(String original, String publicKey) {
		try {
			PayLogger.log("RSA", "encrypt() original=" + original);
			// publicKey must be the Base64 form of an X.509 SubjectPublicKeyInfo encoding.
			byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
			
			//获取公钥  
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publickey = keyFactory.generatePublic(x509KeySpec);
			
			//加密  
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publickey);
			byte[] originalBytes = original.getBytes();
			
			// Starts empty rather than null because concat returns null when its first array is
			// null.
			byte[] encodeByteArray = new byte[0];
			int divider = 0;
			for (int i = 0; i < originalBytes.length; i += divider) {
				byte[] subarray;
				// The last chunk takes the remaining bytes, and copyRange's to is inclusive, hence
				// the - 1. For 300 bytes at i = 234, 351 > 300, so bytes 234 to 299 (66 bytes) are
				// copied.
				if (i + 117 > originalBytes.length) {
					subarray = ByteArrays.copyRange(originalBytes, i, originalBytes.length - 1);
				} else {
					subarray = ByteArrays.copyRange(originalBytes, i, i + 117 - 1);
				}
				PayLogger.log("RSA", "encrypt() subarray=" + subarray.length);
				
				PayLogger.log("RSA", "encrypt() encodeByteArray=" + encodeByteArray);
				encodeByteArray = ByteArrays.concat(encodeByteArray, cipher.doFinal(subarray));
				
				// Set after the first pass so the index advances by 117 per chunk; an empty
				// original skips the loop and no cipher block is produced.
				divider = 117;
			}
			return Base64.encodeToString(encodeByteArray, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The TreeMap with KeyComparator makes signParams iterate fields in alphabetical order. Each
	 * value is cast to String, so every declared field must hold a String or null.
	 */
	private static Map<String, String> fieldsToMap(Object object) {
		String tmpKey, tmpValue = null;
		Field[] fields = object.getClass().getDeclaredFields();
		Field field = null;
		Map<String, String> map = new TreeMap<String, String>(
				new KeyComparator());
		int length = fields.length;
		for (int i = 0; i < length; i++) {
			field = fields[i];
			try {
				tmpKey = field.getName();
				tmpValue = (String) field.get(object);
				map.put(tmpKey, tmpValue);
			} catch (IllegalAccessException e) {
				// A field that cannot be read is left out of the map and the loop continues.
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Skips fields whose key or value is null or empty, and trims both before adding them, so a
	 * value of " 12 " is stored as "12".
	 */
	private static JSONObject fieldsToJson(Object object) {
		String key, value = null;
		Field[] fields = object.getClass().getDeclaredFields();
		Field field = null;
		JSONObject json = new JSONObject();
		int length = fields.length;
		for (int i = 0; i < length; i++) {
			field = fields[i];
			try {
				key = field.getName();
				value = (String) field.get(object);
				PayLogger.log("ParameterUtil", "paramToJSON key=" + key);
				PayLogger.log("ParameterUtil", "paramToJSON value=" + value);
				if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
					json.put(key.trim(), value.trim());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

}
