/*
 * Static page on the shared text_page layout: the top bar is set up after the layout, then the
 * page text is filled from the about_text resource.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.os.Bundle;
import android.widget.TextView;

import com.garvavia.any.gannan.R;

/**
 * 关于我们
 */
public class AboutOurActivity extends TopBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_page);
		initTop("关于我们");
		((TextView) findViewById(R.id.page_text)).setText(R.string.about_text);
	}
}
