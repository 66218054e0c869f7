/*
 * Loads the saved favourites through ContentStore, newest first, once at creation; tapping a row
 * opens its detail page through showContents.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.os.Bundle;

import com.garvavia.any.fangshan.data.util.ContentStore;
import com.garvavia.any.gannan.R;

/**
 * 收藏列表
 */
public class ShowCollectionActivity extends TopBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		initTop("我的收藏");
		showContents(ContentStore.load(this, ContentStore.COLLECTION));
	}
}
