/*
 * Web screen that sets its title from pageTitle and loads pageUrl with JavaScript turned on;
 * subclasses can override both hooks instead of passing extras.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvavia.any.gannan.R;

/**
 * 网页入口：问政、论坛、火车时刻、航班查询，按 "flag" 定标题，加载 "url"
 */
public class WebForumActivity extends TopBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		initTop(pageTitle());
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本界面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(pageUrl());
	}

	protected String pageTitle() {
		String flag = getIntent().getStringExtra("flag");
		if ("train".equals(flag)) {
			return "问政";
		} else if ("forum".equals(flag)) {
			return "论坛";
		} else if ("traininfo".equals(flag)) {
			return "火车时刻";
		}
		// Any other flag, including a missing one, falls back to the flight title.
		return "航班查询";
	}

	protected String pageUrl() {
		// The url is taken directly from the caller's intent, with no default.
		return getIntent().getStringExtra("url");
	}
}
