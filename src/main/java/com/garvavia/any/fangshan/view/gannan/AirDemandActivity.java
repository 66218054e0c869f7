/*
 * Lists the names of the columns passed in the INEED extra and, on a tap, hands that ListTitleBean
 * to AirDemandPagesActivity under the same key. screenTitle and open are the hooks that subclasses
 * override for the title and for work done before opening.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvavia.any.fangshan.data.bean.ListTitleBean;
import com.garvavia.any.gannan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播点播：列出 "INEED" 各栏目的名称，点击打开该栏目的内容页
 */
public class AirDemandActivity extends TopBarActivity {

	private List<ListTitleBean> titleBeans;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		initTop(screenTitle());
		// The extra must be present, because the loop below reads it without a null check.
		titleBeans = (List<ListTitleBean>) getIntent().getSerializableExtra("INEED");
		List<String> names = new ArrayList<String>();
		for (ListTitleBean bean : titleBeans) {
			names.add(bean.getName());
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		// Row positions match titleBeans indexes because names is built in the same order, so the
		// click handler can index titleBeans directly.
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item,
				R.id.item_name, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				open(titleBeans.get(position));
			}
		});
	}

	protected String screenTitle() {
		return "广播点播";
	}

	protected void open(ListTitleBean bean) {
		Intent intent = new Intent(this, AirDemandPagesActivity.class);
		intent.putExtra("INEED", bean);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
