/*
 * Holds state shared by screens for as long as the app runs: five column lists, each replaced
 * whole by its setter, and an int mode flag with a getter and setter. The lists have no getters
 * here, and every field stays null or zero until it is set.
 */
package com.garvavia.any.fangshan;

import android.app.Application;

import com.garvavia.any.fangshan.data.bean.ListTitleBean;

import java.util.List;

/**
 * 应用对象：首页解析出的栏目分组，供其他界面读取
 */
public class AllSatecation extends Application {

	private List<ListTitleBean> demand141, demand131, live_121, news_111,
			special_172_item;
	// 1 表示广播点播，其他值表示专题
	private int biaoshiguangbo;

	public void setDemand141(List<ListTitleBean> demand141) {
		this.demand141 = demand141;
	}

	public void setDemand131(List<ListTitleBean> demand131) {
		this.demand131 = demand131;
	}

	public void setLive_121(List<ListTitleBean> live_121) {
		this.live_121 = live_121;
	}

	public void setNews_111(List<ListTitleBean> news_111) {
		this.news_111 = news_111;
	}

	public void setSpecial_172_item(List<ListTitleBean> special_172_item) {
		this.special_172_item = special_172_item;
	}

	public int getBiaoshiguangbo() {
		return biaoshiguangbo;
	}

	public void setBiaoshiguangbo(int biaoshiguangbo) {
		this.biaoshiguangbo = biaoshiguangbo;
	}
}
