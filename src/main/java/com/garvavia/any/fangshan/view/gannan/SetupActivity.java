/*
 * Settings screen that sends taps on its rows to other activities. onCreate sets the layout, reads
 * the "INEED" extra, and calls findView, which binds every row to this activity's onClick. onClick
 * chooses a target activity by view id, and the top search button is hidden. The back button and
 * the back key both finish with a slide-right animation.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavia.any.fangshan.data.bean.ListTitleBean;
import com.garvavia.any.gannan.R;

import java.util.List;

/**
 * <pre>
 * 模块名：设置首页
 * </pre>
 */
public class SetupActivity extends Activity implements View.OnClickListener {
	/**
	 * 各种列表集合声明
	 */
	private List<ListTitleBean> titleBeansList;
	/**
	 * 各种布局控件声明
	 */
	private ImageButton back;// 返回按钮
	private ImageButton search;// 搜索按钮
	private TextView title;// 顶部标示
	private RelativeLayout collectLayout;// 收藏
	private RelativeLayout historyLayout;// 历史
	private RelativeLayout aboutLayout;// 关于我们
	private RelativeLayout teltLayout;// 意见反馈
	private RelativeLayout searchLayout;// 搜索

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);
		// 获取到传递过来的数据
		titleBeansList = (List<ListTitleBean>)  getIntent().getSerializableExtra("INEED");
		// findView needs setContentView to have run first, otherwise findViewById returns null and
		// setOnClickListener throws.
		findView();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("设置");

		search = (ImageButton) findViewById(R.id.top_search);
		search.setOnClickListener(searchClickListener);
		// The listener is attached but the button is gone, so searching starts from searchLayout
		// instead.
		search.setVisibility(View.GONE);
		
		collectLayout = (RelativeLayout) findViewById(R.id.collect_layout);
		// All five rows share the single onClick below, which tells them apart by getId.
		collectLayout.setOnClickListener(this);

		historyLayout = (RelativeLayout) findViewById(R.id.history_layout);
		historyLayout.setOnClickListener(this);

		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(this);

		teltLayout = (RelativeLayout) findViewById(R.id.telt_layout);
		teltLayout.setOnClickListener(this);
		
		searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
		searchLayout.setOnClickListener(this);

	}

	/** 返回监听事件 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	};

	/** 搜索监听事件 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(SetupActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.acc_layout:
			intent.setClass(this, AccountActivity.class);
			startActivity(intent);
			break;
		case R.id.collect_layout:
			intent.setClass(this, ShowCollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.history_layout:
			intent.setClass(this, ShowHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.about_layout:
			intent.setClass(this, AboutOurActivity.class);
			startActivity(intent);
			break;
		case R.id.searchLayout:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// A row with no case here, such as telt_layout, leaves the intent empty and starts
		// nothing.
		default:
			break;
		}
		// Runs after every case, including default, so each tap also requests the slide-left
		// transition.
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The Back key finishes with the same slide-right animation as the top back button, and
		// then super still handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
