/*
 * Shows each ContentBean's name only; with time left at BeanAdapter's null default, the time line
 * stays hidden.
 */
package com.garvavia.any.fangshan.view.adapter;

import android.content.Context;

import com.garvavia.any.fangshan.data.bean.ContentBean;

import java.util.List;

/**
 * 热词表格：每格一个热词
 */
public class SearchAdapter extends BeanAdapter<ContentBean> {

	public SearchAdapter(Context context, List<ContentBean> list) {
		super(context, list);
	}

	@Override
	protected String name(ContentBean item) {
		return item.getName();
	}
}
