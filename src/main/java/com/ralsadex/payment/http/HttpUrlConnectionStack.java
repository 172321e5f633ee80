/*
 * Sends parameters as a GET query and reads the whole body into an HttpResponse. The first
 * instance created installs a TLS socket factory as the process-wide default; later instances skip
 * that step. Each call opens its own connection. Nothing is kept between calls except the static
 * initialisation flag.
 */
package com.ralsadex.payment.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import com.ralsadex.payment.util.PayLogger;

/**
 * an implement of HttpStack, supply a http connection. using the get method
 * */
public final class HttpUrlConnectionStack extends HttpStack {

	/**
	 * Static and guarded by the synchronized initSsl, so the default factory is installed once per
	 * process, however many stacks are created.
	 */
	private static boolean sslInitialized = false;

	public HttpUrlConnectionStack() throws NoSuchAlgorithmException,
			KeyManagementException {
		initSsl();
	}

	private synchronized static void initSsl()
			throws NoSuchAlgorithmException, KeyManagementException {

		if (!sslInitialized) {
			SSLContext sc;
			sc = SSLContext.getInstance("TLS");
			// default trust managers: server certificates are validated
			sc.init(null, null, null);
			// Replaces the default for every HttpsURLConnection opened afterwards in the process,
			// not only the ones made by this class.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc
					.getSocketFactory());
			sslInitialized = true;
		}

	}

	@Override
	public HttpResponse performRequest(String url, List<BasicNameValuePair> params)
			throws IOException {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		BufferedReader reader = null;

		// Form-encodes the pairs in UTF-8; for example, a=1 and b="x y" become "a=1&b=x+y".
		String paramString = URLEncodedUtils.format(params, "UTF-8");

		// The "?" is always appended, so an empty parameter list leaves the url ending in "?".
		url += "?";
		url += paramString;

		PayLogger.log("HttpUrlConnectionStack",
				"HttpConnectionClient httpDoGet() url=" + url);

		int resultCode = 0;

		final URL requestUrl = new URL(url);

		// Both branches yield an HttpURLConnection; the https case just casts to the TLS subtype.
		if ("https".equalsIgnoreCase(requestUrl.getProtocol())) {
			connection = (HttpsURLConnection) requestUrl.openConnection();
		} else {
			connection = (HttpURLConnection) requestUrl.openConnection();
		}

		connection.setDoInput(true);
		connection.setDoOutput(false);
		connection.setRequestMethod("GET");

		connection.connect();

		resultCode = connection.getResponseCode();

		// For error statuses, HttpURLConnection.getInputStream throws an IOException, which
		// reaches the caller instead of an HttpResponse.
		inputStream = connection.getInputStream();

		reader = new BufferedReader(new InputStreamReader(inputStream));
		String readLine = null;
		StringBuffer strBuf = new StringBuffer();
		// readLine drops line terminators, so a multi-line body comes back joined into one line;
		// the reader decodes with the platform default charset.
		while ((readLine = reader.readLine()) != null) {
			strBuf.append(readLine);
		}

		PayLogger.log("HttpUrlConnectionStack",
				"HttpConnectionClient httpDoGet() result=" + strBuf);
		return new HttpResponse(resultCode, strBuf.toString());
	}
}
