/*
 * Detail page for the ContentBean in the SHOWBEAN extra: it fills in name, time and text, records
 * the bean in history on every open, and wires up the collect and share buttons.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.data.util.ContentStore;
import com.garvavia.any.gannan.R;

/**
 * 详情：显示一条内容，打开即记入历史；可收藏、分享
 */
public class ShowDetialActivity extends TopBarActivity {

	private ContentBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		bean = (ContentBean) getIntent().getSerializableExtra("SHOWBEAN");
		initTop("详情");
		((TextView) findViewById(R.id.detail_name)).setText(bean.getName());
		((TextView) findViewById(R.id.detail_time)).setText(bean.getTime());
		((TextView) findViewById(R.id.detail_text)).setText(bean.getText());
		// ContentStore.add moves a repeat to the front, so reopening an entry refreshes its place
		// in history instead of adding a duplicate.
		ContentStore.add(this, ContentStore.HISTORY, bean);
		findViewById(R.id.detail_collect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collecting an entry twice keeps one copy, now first in the list; the toast does
				// not depend on the write, because add returns nothing.
				ContentStore.add(ShowDetialActivity.this, ContentStore.COLLECTION, bean);
				Toast.makeText(ShowDetialActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.detail_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShowDetialActivity.this, ShareActivity.class);
				// The share screen gets only the title and the page url, not the body text.
				intent.putExtra("data", bean.getName());
				intent.putExtra("shareurl", bean.getUrl());
				startActivity(intent);
			}
		});
	}
}
