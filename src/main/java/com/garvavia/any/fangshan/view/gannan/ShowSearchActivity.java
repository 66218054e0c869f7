/*
 * Displays the ContentBean list passed in the RESULT extra without searching itself; tapping a row
 * opens that result's detail page through showContents.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.os.Bundle;

import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.gannan.R;

import java.util.List;

/**
 * 搜索结果列表
 */
public class ShowSearchActivity extends TopBarActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		initTop("搜索结果");
		showContents((List<ContentBean>) getIntent().getSerializableExtra("RESULT"));
	}
}
