/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as a string.
 * sendBytes writes a raw byte array with headers taken from ConfigManager, AppContext and
 * NetworkUtils. The post and get overloads go through doRequest, which builds a query string with
 * buildQuery and, when signing is requested, adds a digest from signParams. isUrlReachable probes
 * a URL and follows redirects itself. Connection failures are logged and turned into a null or
 * false result, and streams and connections are closed in finally blocks.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.security.ConfigManager;
import com.xiaomi.onetrack.security.HashUtils;
import com.xiaomi.onetrack.util.IoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stringprotect.runtime.internal.codec.decoders.StringDecoder;
import stringprotect.runtime.internal.codec.decoders.ByteArrayDecoder;

public class HttpHelper {
	/**
	 * Every member is static, and the private constructor stops callers from creating instances.
	 */
	private HttpHelper() {

	}

	private static String LOG_TAG = ByteArrayDecoder.decode(new byte[] {}, 189);

	/**
	 * Timeouts are in milliseconds: 15000 for reads and 10000 for connects. Each connection opened
	 * in this class sets both.
	 */
	public static final int READ_TIMEOUT = 15 * 1000;
	public static final int CONNECT_TIMEOUT = 10 * 1000;
	public static final String TEXT_C = ByteArrayDecoder.decode(new byte[] {}, 253);
	public static final String TEXT_D = StringDecoder.decode(new byte[] {}, 100);
	public static final String TEXT_E = ByteArrayDecoder.decode(new byte[] {}, 171);
	public static final String TEXT_F = StringDecoder.decode(new byte[] {}, 225);
	public static final String TEXT_G = ByteArrayDecoder.decode(new byte[] {}, 69);
	private static final String TEXT_I = StringDecoder.decode(new byte[] {}, 250);
	private static final String TEXT_J = StringDecoder.decode(new byte[] {}, 72);
	private static final String TEXT_K = StringDecoder.decode(new byte[] {}, 93);
	private static final String TEXT_L = ByteArrayDecoder.decode(new byte[] {}, 194);
	private static final String TEXT_M = ByteArrayDecoder.decode(new byte[] {}, 66);
	private static final String TEXT_N = StringDecoder.decode(new byte[] {}, 68);

	/**
	 * Limits the loop in isUrlReachable. With 3, it makes the first request plus at most three
	 * redirected requests before it stops.
	 */
	private static final int MAX_REDIRECTS = 3;

	/**
	 * Returns the decoded response body, or null when an IOException occurs. A null data array
	 * throws NullPointerException in the log line, before any connection is opened.
	 */
	public static String sendBytes(String address, byte[] data) throws IOException {
		Logger2.debug(LOG_TAG, ByteArrayDecoder.decode(new byte[] {}, 8) + address
				+ StringDecoder.decode(new byte[] {}, 181)
				+ data.length);
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream iSteam = null; // 服务器返回流
		String re = null;
		try {
			URL url = new URL(address);
			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);

			conn.setDoOutput(true);
			conn.setRequestMethod(ByteArrayDecoder.decode(new byte[] {}, 17));
			conn.setRequestProperty(StringDecoder.decode(new byte[] {}, 120),
					StringDecoder.decode(new byte[] {}, 143));
			// Takes the second entry of the token array. If getTokens returns fewer than two
			// entries, the exception is not an IOException, so it propagates to the caller.
			String token = ConfigManager.getInstance().getTokens()[1];
			conn.setRequestProperty(ByteArrayDecoder.decode(new byte[] {}, 119), token);
			conn.setRequestProperty(ByteArrayDecoder.decode(new byte[] {}, 71), Long
					.toString(System.currentTimeMillis()));
			conn.setRequestProperty(ByteArrayDecoder.decode(new byte[] {}, 252), NetworkUtils
					.getNetworkType(AppContext.getContext()).toString());
			conn.setRequestProperty(ByteArrayDecoder.decode(new byte[] {}, 54), AppContext
					.getClientId());
			conn.setRequestProperty(StringDecoder.decode(new byte[] {}, 176),
					StringDecoder.decode(new byte[] {}, 26));
			Logger2.debug(LOG_TAG, StringDecoder.decode(new byte[] {}, 42)
					+ token);
			// All request properties must already be set here, because getOutputStream opens the
			// connection and later header changes are rejected.
			out = conn.getOutputStream();
			out.write(data, 0, data.length);
			out.flush();

			// Get the response
			int rsp = conn.getResponseCode();

			// HttpURLConnection throws IOException here for error statuses such as 404. Those
			// responses reach the catch block, so the method returns null instead of an error
			// body.
			iSteam = conn.getInputStream();
			byte[] res = IoUtil.readAll(iSteam);

			// 打印日志
			Logger2.debug(
					LOG_TAG,
					String.format(StringDecoder.decode(new byte[] {}, 115),
							address, rsp));

			re = new String(res, ByteArrayDecoder.decode(new byte[] {}, 132));

		} catch (IOException e) {
			Logger2.error(
					LOG_TAG,
					String.format(ByteArrayDecoder.decode(new byte[] {}, 213),
							address, e.getMessage()));
		} finally {
			// 关闭流
			IoUtil.closeQuietly(iSteam);

			IoUtil.closeQuietly(out);

			// 关闭链接
			IoUtil.disconnect(conn);
		}
		return re;
	}

	/**
	 * Signs the parameters by default. Use the three-argument overload to skip signing.
	 */
	public static String post(String url, Map<String, String> params)
			throws IOException {
		return post(url, params, true);
	}

	public static String post(String url, Map<String, String> params,
			boolean needSign) throws IOException {
		return doRequest(
				StringDecoder.decode(new byte[] {}, 240),
				url, params, needSign);
	}

	/**
	 * Catches every Exception, so callers get null rather than an exception. When the method
	 * matches the first constant, the query is appended to the URL. When it matches the other
	 * constant, the query is sent as the request body.
	 */
	private static String doRequest(String method, String url,
			Map<String, String> params, boolean needSign) {
		String re = null;
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream iSteam = null;
		String urlStr = url;
		try {
			String queryStr = null;
			if (params != null) {
				queryStr = buildQuery(params, needSign);
			}
			if (ByteArrayDecoder.decode(new byte[] {}, 93).equals(method)) {
				if (queryStr != null) {
					urlStr += ByteArrayDecoder.decode(new byte[] {}, 210) + queryStr;
				}
			}
			URL obUrl = new URL(urlStr);
			conn = (HttpURLConnection) obUrl.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// If no branch sets a method, the connection keeps HttpURLConnection's default. This
			// happens for an unmatched method, or for the body branch with null params.
			if (ByteArrayDecoder.decode(new byte[] {}, 176).equals(method)) {
				conn.setRequestMethod(StringDecoder.decode(new byte[] {}, 246));
			} else if (ByteArrayDecoder.decode(new byte[] {}, 143).equals(method)) {
				// A body is written only when there are parameters. A null params map sends
				// nothing.
				if (queryStr != null) {
					conn.setRequestMethod(
							StringDecoder.decode(new byte[] {}, 66));

					conn.setRequestProperty(StringDecoder.decode(new byte[] {}, 223),
							ByteArrayDecoder.decode(new byte[] {}, 103));

					conn.setDoOutput(true);
					byte[] output = queryStr.getBytes(StringDecoder.decode(
							new byte[] {}, 224));
					out = conn.getOutputStream();
					out.write(output, 0, output.length);
					out.flush();
				}
			}

			int rsp = conn.getResponseCode();
			iSteam = conn.getInputStream();
			byte[] res = IoUtil.readAll(iSteam);
			Logger2.debug(LOG_TAG, String.format(
					StringDecoder.decode(new byte[] {}, 91),
					url, rsp));
			re = new String(res, ByteArrayDecoder.decode(new byte[] {}, 242));
		} catch (Exception e) {
			Logger2.error(LOG_TAG, StringDecoder.decode(new byte[] {}, 72), e);
		} finally {
			IoUtil.closeQuietly(iSteam);
			IoUtil.closeQuietly(out);
			IoUtil.disconnect(conn);
		}
		return re;
	}

	/**
	 * Skips entries whose key is null or empty. Keys and values are URL-encoded and separated by a
	 * constant. A null value is replaced by a constant before encoding. When needSign is true, a
	 * signature pair is appended after the entries.
	 */
	private static String buildQuery(Map<String, String> params, boolean needSign) {
		StringBuilder builder = new StringBuilder();
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		try {
			while (it.hasNext()) {
				Map.Entry<String, String> param = it.next();
				if (TextUtils.isEmpty(param.getKey())) {
					continue;
				}
				if (builder.length() > 0) {
					builder.append(ByteArrayDecoder.decode(new byte[] {}, 242));
				}
				builder.append(URLEncoder.encode(param.getKey(),
						ByteArrayDecoder.decode(new byte[] {}, 214)));
				builder.append(StringDecoder.decode(new byte[] {}, 55));
				builder.append(URLEncoder
						.encode(param.getValue() == null ? StringDecoder
								.decode(new byte[] {}, 103)
								: param.getValue(), ByteArrayDecoder.decode(
								new byte[] {}, 133)));
			}
			// params signature
			if (needSign) {
				// The signature covers the whole map, and signParams also skips empty keys, so
				// both use the same key set.
				String sign = signParams(params);
				if (builder.length() > 0) {
					builder.append(StringDecoder.decode(new byte[] {}, 2));
				}
				builder.append(URLEncoder.encode(ByteArrayDecoder.decode(
						new byte[] {}, 175),
						StringDecoder.decode(new byte[] {}, 92)));
				builder.append(StringDecoder.decode(
						new byte[] {}, 254));
				builder.append(URLEncoder.encode(sign,
						ByteArrayDecoder.decode(new byte[] {}, 131)));
			}
		} catch (UnsupportedEncodingException e) {
			Logger2.error(LOG_TAG, ByteArrayDecoder.decode(new byte[] {}, 29));
		}
		return builder.toString();
	}

	/**
	 * Sorts the keys so the digest does not depend on map order. For example, {b=2, a=1}
	 * concatenates to "a1b2" before the trailing constant is added. Sorting throws
	 * NullPointerException if the map holds a null key.
	 */
	public static String signParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();

		if (params != null) {
			List<String> keyList = new ArrayList<>(params.keySet());
			Collections.sort(keyList);

			for (String key : keyList) {
				if (TextUtils.isEmpty(key)) {
					continue;
				}
				// A null value is appended as the text "null", whereas buildQuery substitutes a
				// constant.
				sb.append(key).append(params.get(key));
			}
		}

		// security
		sb.append(StringDecoder.decode(new byte[] {}, 61));

		return HashUtils.digestHex(sb.toString());
	}

	/**
	 * Sends no parameters and no signature.
	 */
	public static String get(String url) throws IOException {
		return get(url, null, false);
	}

	public static String get(String url, Map<String, String> params)
			throws IOException {
		return get(url, params, true);
	}

	public static String get(String url, Map<String, String> params,
			boolean needSign) throws IOException {
		return doRequest(
				ByteArrayDecoder.decode(new byte[] {}, 124),
				url, params, needSign);
	}

	/**
	 * Returns false for a 5xx response, a ProtocolException without the expected message, or any
	 * other exception. Every other outcome returns true, including an empty URL and a redirect
	 * chain that is never resolved.
	 */
	public static boolean isUrlReachable(String url) {
		if (TextUtils.isEmpty(url)) {
			Logger2.debug(LOG_TAG, StringDecoder.decode(new byte[] {}, 87));
			return true;
		}
		HttpURLConnection conn = null;
		int redirectedCount = 0;
		int code = 0;
		String target = url;
		try {
			while (redirectedCount < MAX_REDIRECTS) {
				// follow the redirect of the previous response by hand
				if (code / 100 == 3) {
					redirectedCount++;
					target = conn.getHeaderField(ByteArrayDecoder.decode(
							new byte[] {}, 149));
					Logger2.debug(LOG_TAG, ByteArrayDecoder.decode(new byte[] {}, 155)
							+ target);
					IoUtil.disconnect(conn);
				}
				conn = (HttpURLConnection) new URL(target).openConnection();
				// Automatic redirects are turned off so the loop sees each 3xx and counts it
				// against MAX_REDIRECTS.
				conn.setInstanceFollowRedirects(false);
				conn.setRequestMethod(ByteArrayDecoder.decode(new byte[] {}, 219));
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				code = conn.getResponseCode();
				Logger2.debug(
						LOG_TAG,
						StringDecoder.decode(new byte[] {}, 174)
								+ target
								+ StringDecoder.decode(
										new byte[] {}, 244)
								+ code);
				if (code / 100 == 5) {
					return false;
				}
				if (code / 100 != 3) {
					return true;
				}
			}
			// Reached only after MAX_REDIRECTS consecutive redirects. The chain is then treated as
			// reachable.
			Logger2.debug(LOG_TAG, StringDecoder.decode(new byte[] {}, 167));
			return true;
		} catch (ProtocolException e) {
			// A ProtocolException whose message contains the constant counts as reachable. Any
			// other ProtocolException counts as unreachable.
			if (!TextUtils.isEmpty(e.getMessage())
					&& e.getMessage().contains(
							StringDecoder.decode(new byte[] {}, 59))) {
				Logger2.debug(LOG_TAG, ByteArrayDecoder.decode(new byte[] {}, 89));
				return true;
			}

			return false;
		} catch (Exception e) {
			Logger2.error(
					LOG_TAG,
					ByteArrayDecoder.decode(new byte[] {}, 227) + e.getMessage());
			return false;
		} finally {
			try {
				IoUtil.disconnect(conn);
			} catch (Exception e) {
			}
		}
	}
}
