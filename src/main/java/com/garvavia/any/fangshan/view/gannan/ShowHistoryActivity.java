/*
 * Shows the history file through ContentStore, most recently opened first, read once when the
 * screen is created; rows open the detail page.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.os.Bundle;

import com.garvavia.any.fangshan.data.util.ContentStore;
import com.garvavia.any.gannan.R;

/**
 * 历史记录列表
 */
public class ShowHistoryActivity extends TopBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		initTop("历史记录");
		showContents(ContentStore.load(this, ContentStore.HISTORY));
	}
}
