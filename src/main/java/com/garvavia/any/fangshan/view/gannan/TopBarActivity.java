/*
 * Base for the screens that share the top bar: initTop binds back, title and search, and
 * showContents binds a ContentBean list to the listview with a row click that opens
 * ShowDetialActivity. Both look up views by id in the current layout, so setContentView must run
 * first. The back button and the back key share close, so both use the same exit animation.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.view.adapter.AffairAdapter;
import com.garvavia.any.gannan.R;

import java.util.List;

/**
 * 顶栏界面的共同部分：返回按钮及返回键关闭界面，搜索按钮打开搜索，内容列表的一行打开详情
 */
public abstract class TopBarActivity extends Activity {

	protected void initTop(String text) {
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		((TextView) findViewById(R.id.top_title)).setText(text);
		findViewById(R.id.top_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TopBarActivity.this, SearchActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	/** Shows list in the layout's listview; a row opens its item in ShowDetialActivity. */
	protected AffairAdapter showContents(final List<ContentBean> list) {
		ListView listView = (ListView) findViewById(R.id.listview);
		// The returned adapter wraps the caller's list, so a caller that later changes that list
		// and calls notifyDataSetChanged sees the rows update, as NewsActivity does.
		AffairAdapter adapter = new AffairAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TopBarActivity.this, ShowDetialActivity.class);
				// Reads from the same list the adapter shows, so the position matches the tapped
				// row.
				intent.putExtra("SHOWBEAN", list.get(position));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		return adapter;
	}

	private void close() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			// Returning true consumes the key, so the default back handling does not also finish
			// the activity without the animation.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
