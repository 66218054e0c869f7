/*
 * Shows the text_page layout under an account title; the page text is left as the layout defines
 * it.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.os.Bundle;

import com.garvavia.any.gannan.R;

/**
 * 账户
 */
public class AccountActivity extends TopBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_page);
		initTop("账户");
	}
}
