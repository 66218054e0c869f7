/*
 * Channel list adapter: each row shows a DirectoryPlayBean name, and the inherited null time keeps
 * the time line hidden.
 */
package com.garvavia.any.fangshan.view.adapter;

import android.content.Context;

import com.garvavia.any.fangshan.data.bean.DirectoryPlayBean;

import java.util.List;

/**
 * 直播频道列表：每行一个频道名
 */
public class TvInfoAdapter extends BeanAdapter<DirectoryPlayBean> {

	public TvInfoAdapter(Context context, List<DirectoryPlayBean> list) {
		super(context, list);
	}

	@Override
	protected String name(DirectoryPlayBean item) {
		return item.getName();
	}
}
