/*
 * Two one-shot requests that return plain success flags: the program list is fetched with
 * DownloadXmlTOLocal.download into a fixed file on external storage, and a tip is posted as a
 * single content form field through HttpClientToServer.
 */
package com.garvavia.any.fangshan.data.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 爆料服务器请求：节目单更新及爆料提交
 */
public class SendRequestManager {

	/** 下载节目单到 gannan/program/programList.xml，成功返回 true */
	public static boolean sendProgramRequest(String url) {
		File program = new File(Environment.getExternalStorageDirectory(),
				"gannan/program/programList.xml");
		return DownloadXmlTOLocal.download(url, program) == DownloadXmlTOLocal.SAVED;
	}

	/** 提交爆料内容，服务器接收返回 true */
	public static boolean sendBrokeRequest(String url, String content) {
		HttpURLConnection conn = null;
		try {
			conn = HttpClientToServer.post(url, "content="
					+ HttpClientToServer.encode(content));
			// Only a 200 status counts as received; the response body is not read.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
