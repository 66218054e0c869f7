/*
 * Adds pull-to-refresh and click-to-load-more to a ListView: a header of hint and time text sits
 * at adapter position 0, and a text footer sits at the last position. onTouchEvent adds up the
 * downward drag while the list is at its top and pads the header by half of it. On release past
 * refreshDistance it calls onRefresh and sets refreshing, which blocks further pulls until
 * stopRefresh hides the header again. A footer click calls onLoadMore, and stopLoadMore puts its
 * label back. Both features stay off until their setters pass true.
 */
package com.garvavia.any.fangshan.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击加载更多的列表。表头占第 0 行且不可选，第 1 行是数据的第 0 项。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String LOAD_MORE = "查看更多";
	private final LinearLayout header;
	private final TextView headerHint, headerTime, footer;
	private IXListViewListener listener;
	private boolean pullRefresh, pullLoad, refreshing;
	private float lastY = -1, pulled;
	private final float refreshDistance;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Trigger distance of 60 dp in pixels; at density 2 it is 120 px.
		refreshDistance = 60 * getResources().getDisplayMetrics().density;
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		headerHint = new TextView(context);
		headerTime = new TextView(context);
		header.addView(headerHint);
		header.addView(headerTime);
		showHeader(false);
		// The header is not selectable, and data rows start at adapter position 1.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setText(LOAD_MORE);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullLoad && listener != null) {
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader(false);
	}

	public void stopLoadMore() {
		footer.setText(LOAD_MORE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新：" + time);
	}

	private void showHeader(boolean show) {
		headerHint.setVisibility(show ? VISIBLE : GONE);
		headerTime.setVisibility(show ? VISIBLE : GONE);
		if (!show) {
			pulled = 0;
			header.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullRefresh
				&& !refreshing && getFirstVisiblePosition() == 0) {
			// Example: a down at y 10 then moves to 200 and 400 give pulled 190 then 390, and top
			// padding 95 then 195. An upward drag never takes pulled below 0.
			pulled = Math.max(0, pulled + ev.getRawY() - lastY);
			lastY = ev.getRawY();
			showHeader(pulled > 0);
			headerHint.setText(pulled > refreshDistance ? "松开刷新数据" : "下拉刷新");
			header.setPadding(0, (int) (pulled / 2), 0, 0);
		} else if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (pulled > refreshDistance && listener != null) {
				refreshing = true;
				headerHint.setText("正在刷新...");
				listener.onRefresh();
			} else if (!refreshing) {
				showHeader(false);
			}
		}
		// The event is always passed on, so scrolling and row clicks still work under the pull.
		return super.onTouchEvent(ev);
	}
}
