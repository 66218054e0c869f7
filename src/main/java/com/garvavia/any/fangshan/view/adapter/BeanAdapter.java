/*
 * Base for the list adapters: subclasses give name and may override time, and getView inflates
 * list_item rows, reusing convertView when one is offered.
 */
package com.garvavia.any.fangshan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.any.gannan.R;

import java.util.List;

/**
 * 列表适配器的共同部分：每项一行 list_item，显示名称，有时间时显示时间
 */
abstract class BeanAdapter<T> extends BaseAdapter {

	private final Context context;
	private List<T> list;

	BeanAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	protected abstract String name(T item);

	protected String time(T item) {
		return null;
	}

	/**
	 * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged
	 * for the view to refresh.
	 */
	public void setList(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item,
					parent, false);
		}
		T item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(name(item));
		TextView time = (TextView) convertView.findViewById(R.id.item_time);
		time.setText(time(item));
		// A null time, which is the default, hides the time view so the row shows only the name; a
		// reused row gets its visibility set again here.
		time.setVisibility(time(item) == null ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
