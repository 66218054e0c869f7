/*
 * Side menu fragment: it fills an ExpandableListView with MenuSlidingAdapter and turns taps on the
 * group rows into activity launches. The host passes the title bean lists in through setData, and
 * each tap hands the list matching that row to the chosen activity as the "INEED" extra. The lists
 * are only read at tap time, so setData must be called before the user taps a row, or a null extra
 * is sent.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.garvavia.any.fangshan.AllSatecation;
import com.garvavia.any.fangshan.data.bean.ListTitleBean;
import com.garvavia.any.fangshan.view.adapter.MenuSlidingAdapter;
import com.garvavia.any.gannan.R;

import java.io.Serializable;
import java.util.List;

public class LeftFragment extends Fragment {

	private ExpandableListView expandable;
	private Context context;
	private List<ListTitleBean> phone_194;
	private List<ListTitleBean> news_111;
	private List<ListTitleBean> demand131;
	private List<ListTitleBean> demand141;
	private List<ListTitleBean> Live_121;
	private List<ListTitleBean> special_171;
	private List<ListTitleBean> special_172_item;
	private List<ListTitleBean> broke_180;

	/**
	 * Keeps the passed list references as they are; nothing is read until a group is tapped.
	 */
	public void setData(List<ListTitleBean> news_111, List<ListTitleBean> demand131,
			List<ListTitleBean> demand141, List<ListTitleBean> Live_121,
			List<ListTitleBean> special_172_item, List<ListTitleBean> phone_194, List<ListTitleBean> broke_180) {

		this.news_111 = news_111;
		this.demand131 = demand131;
		this.demand141 = demand141;
		this.Live_121 = Live_121;
		special_171 = special_171;
		this.special_172_item = special_172_item;
		this.phone_194 = phone_194;
		this.broke_180 = broke_180;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater's context is kept for the adapter and for every intent built in the click
		// listener.
		context = inflater.getContext();
		View view = inflater
				.inflate(R.layout.main_left_fragment, container, false);
		initView(view);
		return view;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	
	private void initView(View view) {

		expandable = (ExpandableListView) view
				.findViewById(R.id.expand_tree_view);
		//手风琴adapter适配器
		MenuSlidingAdapter adapter = new MenuSlidingAdapter(context, expandable);
		expandable.setAdapter(adapter);
		expandable.setGroupIndicator(null);// 不显示指示器
		expandable.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Intent intent = new Intent();
				// Rows 0 to 7 each map to one activity; rows 0 and 5 both pass news_111, row 6
				// passes no list, and any other row does nothing.
				if (groupPosition == 0) {
					intent.setClass(context, NewsActivity.class);
					intent.putExtra("INEED", (Serializable) news_111);
					startActivity(intent);
				} else if (groupPosition == 1) {
					intent.setClass(context, DemandActivity.class);
					intent.putExtra("INEED", (Serializable) demand131);
					startActivity(intent);
				} else if (groupPosition == 2) {
					// Before this row's activity opens, biaoshiguangbo is set to 1 on the
					// application object, which must be an AllSatecation.
					AllSatecation mApplication=(AllSatecation) getActivity().getApplication();
					mApplication.setBiaoshiguangbo(1);
					intent.setClass(context, AirDemandActivity.class);
					intent.putExtra("INEED", (Serializable) demand141);
					startActivity(intent);
				} else if (groupPosition == 3) {
					intent.setClass(context, LiveActivity.class);
					intent.putExtra("INEED", (Serializable) Live_121);
					startActivity(intent);
				} else if (groupPosition == 4) {
					intent.setClass(context, SpecialTopicActivity.class);
					intent.putExtra("INEED", (Serializable) special_172_item);
					startActivity(intent);
				}else if (groupPosition == 5) {
					intent.setClass(context, NewsMainActivity.class);
					intent.putExtra("INEED", (Serializable) news_111);
					startActivity(intent);
				}else if (groupPosition == 6) {
					intent.setClass(context, DroksActivity.class);
					startActivity(intent);
				} else if (groupPosition == 7) {
					intent.setClass(context, SetupActivity.class);
					intent.putExtra("INEED", (Serializable) phone_194);
					startActivity(intent);
				}
				
				// Returning true marks every group click as handled, so a tap never expands or
				// collapses a group.
				return true;
			}

		});

	}
}
