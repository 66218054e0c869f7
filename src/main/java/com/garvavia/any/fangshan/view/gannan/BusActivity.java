/*
 * Fixed web page: both hooks are overridden, so the flag and url extras are ignored.
 */
package com.garvavia.any.fangshan.view.gannan;

/**
 * 公交查询：与火车时刻同一网站的公交页面
 */
public class BusActivity extends WebForumActivity {

	@Override
	protected String pageTitle() {
		return "公交查询";
	}

	@Override
	protected String pageUrl() {
		return "http://m.citynews.example/bus.shtml";
	}
}
