/*
 * Row adapter for ContentBean lists: BeanAdapter draws each row, taking the title from name and
 * showing the time line only when time returns non-null.
 */
package com.garvavia.any.fangshan.view.adapter;

import android.content.Context;

import com.garvavia.any.fangshan.data.bean.ContentBean;

import java.util.List;

/**
 * 内容列表：每行显示标题及时间
 */
public class AffairAdapter extends BeanAdapter<ContentBean> {

	public AffairAdapter(Context context, List<ContentBean> list) {
		super(context, list);
	}

	@Override
	protected String name(ContentBean item) {
		return item.getName();
	}

	@Override
	protected String time(ContentBean item) {
		return item.getTime();
	}
}
