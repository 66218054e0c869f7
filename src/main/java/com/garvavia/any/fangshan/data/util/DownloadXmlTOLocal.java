package com.garvavia.any.fangshan.data.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 下载 XML 到 SD 卡：gannan/XML1/ 下以地址的 hashCode 命名
 */
public class DownloadXmlTOLocal {

	/** 已保存 */
	public static final int SAVED = 1;
	/** 服务器应答了，但没有该文件 */
	public static final int NO_FILE = 2;
	/** 连接不上服务器 */
	public static final int UNREACHABLE = 4;

	/**
	 * The file name is String.valueOf(url.hashCode()), so it may start with a minus sign, e.g.
	 * "-123.xml". Urls with equal hashCode share one file.
	 */
	public static int downloadXml(String url) {
		File dir = new File(Environment.getExternalStorageDirectory(), "gannan/XML1");
		return download(url, new File(dir, String.valueOf(url.hashCode()) + ".xml"));
	}

	/**
	 * GETs url into target. The body goes to a temporary file beside it first and is then renamed,
	 * so a reader of target never sees half a file.
	 */
	static int download(String url, File target) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits on connecting and on each read. A timeout is an IOException, so it
			// is reported as UNREACHABLE.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, including a redirect, counts as NO_FILE, and nothing is
			// written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return NO_FILE;
			}
			// The mkdirs result is ignored. If the directory is still missing, createTempFile
			// throws and the result is UNREACHABLE.
			target.getParentFile().mkdirs();
			File tmp = File.createTempFile("download", ".tmp", target.getParentFile());
			InputStream in = conn.getInputStream();
			try {
				Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			// ATOMIC_MOVE needs tmp and target on one file system. That holds because tmp is
			// created in target's own directory.
			Files.move(tmp.toPath(), target.toPath(),
					StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			return SAVED;
		} catch (IOException e) {
			return UNREACHABLE;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
