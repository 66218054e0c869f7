/*
 * Reuses NewsActivity's loading and changes only the title, chosen from the statu extra instead of
 * the column name.
 */
package com.garvavia.any.fangshan.view.gannan;

import com.garvavia.any.fangshan.data.bean.ListTitleBean;

/**
 * 政务，或 "statu" 为 "movie" 时的娱乐
 */
public class AffairsActivity extends NewsActivity {

	@Override
	protected String screenTitle(ListTitleBean first) {
		return "movie".equals(getIntent().getStringExtra("statu")) ? "娱乐" : "政务";
	}
}
