/*
 * Placeholder screen: the text_page layout with a fixed title, its text taken from the expect_text
 * string resource after the top bar is set up.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.os.Bundle;
import android.widget.TextView;

import com.garvavia.any.gannan.R;

/**
 * 敬请期待
 */
public class ExpectActivity extends TopBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_page);
		initTop("敬请期待");
		((TextView) findViewById(R.id.page_text)).setText(R.string.expect_text);
	}
}
