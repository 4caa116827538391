/*
 * Runs blocking HttpURLConnection requests and returns the body as text or bytes. GETs and form
 * POSTs both go through mRequest, which opens the connection with fixed timeouts, writes any body,
 * rejects non-200 replies and decodes the reply. Every failure is logged and turned into an empty
 * result instead of an exception.
 */
package com.pelderio.smartvideophone05.utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP client of the web jobs. Text results are "" on any failure, getImage gives null.
 * mGetUrlData decodes with the charset the reply declares, else GB2312; doPost else UTF-8.
 */
public class HK_XmlUtils {
	private static final String Tag = "HK_XmlUtils";
	private static HK_XmlUtils instance = null;

	public static synchronized HK_XmlUtils getInstance() {
		if (instance == null) {
			instance = new HK_XmlUtils();
		}
		return instance;
	}

	public String mGetUrlData(String url) {
		return mRequest(url, null, "GB2312", false);
	}

	public String mGetUrlDataUTF8(String url) {
		// Forces UTF-8 even when the reply names another charset.
		return mRequest(url, null, "UTF-8", true);
	}

	/** Form-encoded (UTF-8) POST of params. */
	public String doPost(String url, List<NameValuePair> params) {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair p : params) {
				// Pairs are joined as name=value&name=value, each part URL-encoded, and a null
				// value is sent as empty.
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			return mRequest(url, form.toString().getBytes("UTF-8"), "UTF-8", false);
		} catch (Exception e) {
			HK_LOG.getInstance().mLogInfo(Tag, "doPost error: " + e);
			return "";
		}
	}

	public byte[] getImage(String url) {
		HttpURLConnection conn = null;
		try {
			conn = mOpen(url);
			// A non-200 reply yields null without reading the body.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? mReadAll(conn.getInputStream()) : null;
		} catch (Exception e) {
			HK_LOG.getInstance().mLogInfo(Tag, "getImage error: " + e);
			return null;
		} finally {
			// The connection is closed on every path, including errors.
			if (conn != null) conn.disconnect();
		}
	}

	/** GET when body is null, else form POST; a non-200 reply counts as a failure. */
	private String mRequest(String url, byte[] body, String charset, boolean forceCharset) {
		HttpURLConnection conn = null;
		try {
			conn = mOpen(url);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// Asking for the response code sends the request, so connection failures surface here
			// as exceptions.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				HK_LOG.getInstance().mLogInfo(Tag, url + " HTTP " + conn.getResponseCode());
				return "";
			}
			String type = conn.getContentType();
			if (!forceCharset && type != null && type.toLowerCase().contains("charset=")) {
				// Takes the text after charset= up to any ';' and strips quotes: text/xml;
				// charset="utf-8" gives utf-8. An unknown charset name throws, and the result
				// becomes empty.
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].replace("\"", "").trim();
			}
			return new String(mReadAll(conn.getInputStream()), charset);
		} catch (Exception e) {
			HK_LOG.getInstance().mLogInfo(Tag, url + " error: " + e);
			return "";
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private HttpURLConnection mOpen(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting may take 10 seconds and each read 20 seconds before a timeout exception.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private byte[] mReadAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads in 4 KB chunks until the end of the stream, so the whole body is held in memory.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
