/*
 * Sends urlencoded form POSTs: post opens the connection, sets 10 second connect and read timeouts
 * and writes the body, and the caller then reads the status. doPost builds the search form, and
 * SendRequestManager reuses post and encode.
 */
package com.garvavia.any.fangshan.data.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 表单提交：搜索接口及爆料接口
 */
public class HttpClientToServer {

	/** 搜索：返回应答流，请求失败时返回 null */
	public InputStream doPost(String keyword, String pageSize, String page,
			String url) {
		try {
			// Each value is encoded as UTF-8 first, so a space or & in a keyword cannot break the
			// form.
			HttpURLConnection conn = post(url, "keyword=" + encode(keyword)
					+ "&pageSize=" + encode(pageSize) + "&page=" + encode(page));
			// A non-200 status and an I/O failure both give null, so callers cannot tell them
			// apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return conn.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	/** POSTs form (application/x-www-form-urlencoded) to url; the answer is read from the result. */
	static HttpURLConnection post(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Getting the output stream starts the request, so the request properties above must be
		// set before this line; closing the stream ends the body.
		OutputStream out = conn.getOutputStream();
		try {
			out.write(form.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return conn;
	}

	static String encode(String value) throws IOException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
