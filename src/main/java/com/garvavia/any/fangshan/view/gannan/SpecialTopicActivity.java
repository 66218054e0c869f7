/*
 * Same column list as AirDemandActivity, but with a different title, and before each open it sets
 * the application's mode flag to 2.
 */
package com.garvavia.any.fangshan.view.gannan;

import com.garvavia.any.fangshan.AllSatecation;
import com.garvavia.any.fangshan.data.bean.ListTitleBean;

/**
 * 专题：与广播点播同样列出栏目，打开的内容页标题为专题
 */
public class SpecialTopicActivity extends AirDemandActivity {

	@Override
	protected String screenTitle() {
		return "专题";
	}

	@Override
	protected void open(ListTitleBean bean) {
		((AllSatecation) getApplication()).setBiaoshiguangbo(2);
		// The flag is set before the page starts, so the opened screen can read it through the
		// application object.
		super.open(bean);
	}
}
