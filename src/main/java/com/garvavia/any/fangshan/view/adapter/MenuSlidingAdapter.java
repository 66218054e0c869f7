/*
 * Expandable-list adapter with top-level rows only: the titles come from the menu_groups string
 * array in array order, each group reports zero children, and groups are drawn with the shared
 * list_item layout without its time line.
 */
package com.garvavia.any.fangshan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garvavia.any.gannan.R;

/**
 * 侧滑菜单：8 个没有子项的分组，顺序与 LeftFragment 的分组点击一致
 */
public class MenuSlidingAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final String[] groups;

	public MenuSlidingAdapter(Context context, ExpandableListView listView) {
		this.context = context;
		// The array is read once at construction, so the group count is fixed for the life of the
		// adapter.
		this.groups = context.getResources().getStringArray(R.array.menu_groups);
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With no children in any group, the child methods below return only placeholder values.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are positions in an array that never changes, which is why hasStableIds can
		// report true.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item,
					parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_name)).setText(groups[groupPosition]);
		// The time line is hidden on every bind because list_item carries one and menu rows have
		// no time.
		convertView.findViewById(R.id.item_time).setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
