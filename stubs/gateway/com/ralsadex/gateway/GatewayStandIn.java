/*
 * Stand-in for the payment gateway server (a billing service that can't be had here), for the tests
 * and the example only; it is not shipped in the app. It listens on 127.0.0.1, reads each request as
 * the SDK writes it (data = Base64 of {merchantId, serviceCode, requestParam}, the params' JSON
 * RSA-encrypted in blocks with the public key it hands out) and answers {resultStatus, result, memo}.
 * Payments stay unpaid and carrier charges are declined unless a test's own call says otherwise.
 */
package com.ralsadex.gateway;

import com.ralsadex.payment.http.HttpCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public final class GatewayStandIn {

	private static final int RSA_BLOCK = 128;

	private final HttpServer server;
	private final KeyPair keys;
	private final String base;

	private List<String> channels = Arrays.asList("PAYPAL", "CYBS", "FORTUMO", "AMX");
	private boolean carrierChargeAccepted = false;
	/** Payment orders by payOrderId; each is {merchantId, outOrderId, payChannel, status}. */
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	/** Subscription statuses by merchantId + "|" + outOrderId. */
	private final Map<String, Integer> subscriptions = new HashMap<String, Integer>();
	private final Map<String, JSONObject> lastRequests = new HashMap<String, JSONObject>();

	private GatewayStandIn() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static GatewayStandIn start() throws Exception {
		GatewayStandIn gateway = new GatewayStandIn();
		gateway.server.start();
		return gateway;
	}

	public void stop() {
		server.stop(0);
	}

	/** The public half of the key, Base64 of its X.509 form, as Configurations.setPublicKey takes it. */
	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	public String serviceApplyUrl() {
		return base + "/sdk/serviceApply";
	}

	public String merchantApplyUrl() {
		return base + "/sdk/merchantApply";
	}

	/** A page that answers with HTML, not JSON. */
	public String pageUrl(String name) {
		return base + "/page/" + name;
	}

	public synchronized void setChannels(String... payTypes) {
		channels = Arrays.asList(payTypes);
	}

	public synchronized void acceptCarrierCharge(boolean accepted) {
		carrierChargeAccepted = accepted;
	}

	/** Sets a payment's status (0 pending, 1 paid, 2 failed), making the order when there is none. */
	public synchronized void settlePayment(String merchantId, String outOrderId, int status) throws JSONException {
		JSONObject order = orders.get(merchantId + outOrderId);
		if (order == null) {
			order = newOrder(merchantId, outOrderId, null);
		}
		order.put("status", status);
	}

	/** Sets a subscription's status (0 or 1 pending, 2 active, 3 unsubscribed, other failed). */
	public synchronized void settleSubscription(String merchantId, String outOrderId, int status) {
		subscriptions.put(merchantId + "|" + outOrderId, status);
	}

	/** The decrypted params of the last request for the service, or null. */
	public synchronized JSONObject lastRequest(String serviceCode) {
		return lastRequests.get(serviceCode);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body;
		String type = "application/json";
		if (path.startsWith("/page/")) {
			type = "text/html";
			body = "<html><body><p>" + path.substring(6) + "</p>"
					+ "<button onclick=\"android.returnToApplication('done')\">Back to the game</button></body></html>";
		} else {
			body = answer(exchange.getRequestURI().getRawQuery());
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized String answer(String rawQuery) {
		try {
			JSONObject request;
			try {
				request = new JSONObject(new String(Base64.getMimeDecoder().decode(param(rawQuery, "data")),
						StandardCharsets.UTF_8));
			} catch (Exception e) {
				return reply(HttpCode.ERROR_DATA_PARSE, "", "the request data does not decode");
			}
			JSONObject params;
			try {
				params = new JSONObject(decrypt(request.getString("requestParam")));
			} catch (Exception e) {
				return reply(HttpCode.DATA_HAS_TAMPER, "", "requestParam does not decrypt with the merchant's key");
			}
			String merchantId = request.optString("merchantId");
			String serviceCode = request.optString("serviceCode");
			lastRequests.put(serviceCode, params);
			if (merchantId.isEmpty()) {
				return missing("merchantId");
			}
			switch (serviceCode) {
			case "QDCX":
			case "LYCX":
				return queryChannels(params);
			case "ZDSQ":
				return applyOrder(merchantId, params);
			case "ZFQQ":
				return pay(params);
			case "ZFCX":
				return paymentResult(merchantId, params);
			case "SDCX":
				return subscriptionResult(merchantId, params);
			case "CPDG":
				return subscribe(merchantId, params);
			case "CPTD":
				return unsubscribe(merchantId, params);
			default:
				return reply(HttpCode.TRADE_PAY_NOT_ACCESS, "", "unknown service " + serviceCode);
			}
		} catch (JSONException e) {
			return "{\"resultStatus\":\"" + HttpCode.SYSTEM_OTHER_ERROR + "\",\"memo\":\"" + e.getMessage() + "\"}";
		}
	}

	private String queryChannels(JSONObject params) throws JSONException {
		String currency = params.optString("currencyType");
		if (currency.isEmpty()) {
			return missing("currencyType");
		}
		JSONArray result = new JSONArray();
		for (String payType : channels) {
			result.put(new JSONObject().put("currency", currency).put("payTool", payTool(payType))
					.put("payType", payType));
		}
		return reply(HttpCode.SUCCESS_SERVICE_APPLY, result, "");
	}

	private String applyOrder(String merchantId, JSONObject params) throws JSONException {
		String outOrderId = params.optString("outOrderId");
		String payChannel = params.optString("payChannel");
		if (outOrderId.isEmpty() || payChannel.isEmpty()) {
			return missing(outOrderId.isEmpty() ? "outOrderId" : "payChannel");
		}
		JSONObject order = orders.get(merchantId + outOrderId);
		if (order != null && order.getInt("status") == 1) {
			return reply(HttpCode.ORDER_HAS_PAYMENT, "", "order " + outOrderId + " is paid already");
		}
		order = newOrder(merchantId, outOrderId, payChannel);
		String payOrderId = order.getString("payOrderId");
		JSONObject result = new JSONObject().put("payOrderId", payOrderId);
		if ("FORTUMO".equals(payChannel)) {
			result.put("paymentResultDate", new JSONObject().put("serviceId", "svc" + merchantId)
					.put("payOrderId", payOrderId).put("appSecret", digest(merchantId + payOrderId)).toString());
		}
		return reply(HttpCode.SUCCESS_SERVICE_APPLY, result, "");
	}

	private String pay(JSONObject params) throws JSONException {
		String payOrderId = params.optString("payOrderId");
		JSONObject order = orders.get(payOrderId);
		if (order == null) {
			return reply(HttpCode.INVALID_TO_PAY, "", "no order " + payOrderId);
		}
		String payChannel = order.optString("payChannel");
		JSONObject result = new JSONObject().put("payOrderId", payOrderId);
		if ("PAYPAL".equals(payChannel) || "CYBS".equals(payChannel)) {
			if ("CYBS".equals(payChannel) && params.optString("deviceId").isEmpty()) {
				return missing("deviceId");
			}
			result.put("webUrl", pageUrl(payOrderId));
		} else if ("AMX".equals(payChannel)) {
			if (!carrierChargeAccepted) {
				return reply(HttpCode.FAILURE_PAYMENT, "", "the carrier declined the charge");
			}
			order.put("status", 1);
		}
		return reply(HttpCode.SUCCESS_SERVICE_APPLY, result, "");
	}

	private String paymentResult(String merchantId, JSONObject params) throws JSONException {
		String outOrderId = params.optString("outOrderId");
		if (outOrderId.isEmpty()) {
			return missing("outOrderId");
		}
		JSONObject order = orders.get(merchantId + outOrderId);
		if (order == null) {
			return reply(HttpCode.INVALID_TO_PAY, "", "no order " + outOrderId);
		}
		return reply(HttpCode.SUCCESS_SERVICE_APPLY, new JSONObject().put("status", order.getInt("status")), "");
	}

	private String subscriptionResult(String merchantId, JSONObject params) throws JSONException {
		String outOrderId = params.optString("outOrderId");
		if (outOrderId.isEmpty()) {
			return missing("outOrderId");
		}
		Integer status = subscriptions.get(merchantId + "|" + outOrderId);
		if (status == null) {
			return reply(HttpCode.INVALID_TO_PAY, "", "no subscription " + outOrderId);
		}
		return reply(HttpCode.SUCCESS_SERVICE_APPLY, new JSONObject().put("status", status), "");
	}

	private String subscribe(String merchantId, JSONObject params) throws JSONException {
		String outOrderId = params.optString("outOrderId");
		String payChannel = params.optString("payChannel");
		for (String field : new String[] {"outOrderId", "payChannel", "payTool"}) {
			if (params.optString(field).isEmpty()) {
				return missing(field);
			}
		}
		subscriptions.put(merchantId + "|" + outOrderId, 0);
		JSONObject result = new JSONObject().put("subscribeId", "SUB" + merchantId + outOrderId);
		if ("PAYPAL".equals(payChannel) || "CYBS".equals(payChannel)) {
			result.put("callBackUrl", pageUrl("SUB" + merchantId + outOrderId));
		}
		return reply(HttpCode.SUCCESS_SERVICE_APPLY, result, "");
	}

	private String unsubscribe(String merchantId, JSONObject params) throws JSONException {
		String outOrderId = params.optString("outOrderId");
		if (outOrderId.isEmpty()) {
			return missing("outOrderId");
		}
		String key = merchantId + "|" + outOrderId;
		if (!subscriptions.containsKey(key)) {
			return reply(HttpCode.INVALID_TO_PAY, "", "no subscription " + outOrderId);
		}
		subscriptions.put(key, 3);
		return reply(HttpCode.SUCCESS_SERVICE_APPLY, "", "");
	}

	private JSONObject newOrder(String merchantId, String outOrderId, String payChannel) throws JSONException {
		JSONObject order = new JSONObject().put("payOrderId", merchantId + outOrderId).put("merchantId", merchantId)
				.put("outOrderId", outOrderId).put("payChannel", payChannel).put("status", 0);
		orders.put(merchantId + outOrderId, order);
		return order;
	}

	private static String payTool(String payType) {
		switch (payType) {
		case "CYBS":
			return "CREDIT_CARD";
		case "FORTUMO":
			return "SMS";
		case "AMX":
			return "CARRIER";
		default:
			return payType;
		}
	}

	private String decrypt(String requestParam) throws Exception {
		byte[] encrypted = Base64.getMimeDecoder().decode(requestParam);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		for (int i = 0; i < encrypted.length; i += RSA_BLOCK) {
			plain.write(cipher.doFinal(encrypted, i, Math.min(RSA_BLOCK, encrypted.length - i)));
		}
		return new String(plain.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String param(String rawQuery, String name) throws IOException {
		for (String pair : rawQuery.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		throw new IOException("no " + name);
	}

	private static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				hex.append(String.format("%02x", hash[i]));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String missing(String field) throws JSONException {
		return reply(HttpCode.DATA_IS_INVALID, "", "the request lacks " + field);
	}

	private static String reply(String status, Object result, String memo) throws JSONException {
		return new JSONObject().put("resultStatus", status).put("result", result).put("memo", memo).toString();
	}
}
