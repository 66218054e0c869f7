/*
 * Column screen: from the INEED extra it takes the first column, sets its title through
 * screenTitle, and shows an empty list bound to contentBeans. GetDataAsyncTask then downloads that
 * column's first address to external storage, parses the saved file, and copies the result into
 * contentBeans before notifying the adapter.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.data.bean.ListTitleBean;
import com.garvavia.any.fangshan.data.util.ContentParser;
import com.garvavia.any.fangshan.data.util.DownloadXmlTOLocal;
import com.garvavia.any.fangshan.view.adapter.AffairAdapter;
import com.garvavia.any.gannan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目：下载并显示 "INEED" 第一个栏目的第一页，标题为该栏目的名称
 */
public class NewsActivity extends TopBarActivity {

	/**
	 * The adapter holds this same list object, so updates replace its contents rather than the
	 * field.
	 */
	private final List<ContentBean> contentBeans = new ArrayList<ContentBean>();
	private AffairAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		List<ListTitleBean> titleBeans = (List<ListTitleBean>) getIntent()
				.getSerializableExtra("INEED");
		// An empty extra list leaves first as null, which gives an empty title and the no-content
		// toast.
		ListTitleBean first = titleBeans.isEmpty() ? null : titleBeans.get(0);
		initTop(screenTitle(first));
		adapter = showContents(contentBeans);
		if (first != null && !first.getAddress().isEmpty()) {
			// The first address is trimmed and appended to the fixed host, for example " /a.xml "
			// becomes host plus "/a.xml".
			new GetDataAsyncTask().execute("http://phone.tvnews.example:81"
					+ first.getAddress().get(0).trim());
		} else {
			Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();
		}
	}

	protected String screenTitle(ListTitleBean first) {
		return first == null ? "" : first.getName();
	}

	// 后台下载并解析第一页，失败时为 null
	private class GetDataAsyncTask extends AsyncTask<String, Object, List<ContentBean>> {
		@Override
		protected List<ContentBean> doInBackground(String... params) {
			if (DownloadXmlTOLocal.downloadXml(params[0]) == DownloadXmlTOLocal.SAVED) {
				try {
					// The path rebuilt here must match the file name that downloadXml writes: the
					// URL's hashCode plus .xml under gannan/XML1.
					return new ContentParser().parserXml(Environment.getExternalStorageDirectory()
							+ "/gannan/XML1/" + String.valueOf(params[0].hashCode()) + ".xml");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ContentBean> result) {
			// On failure the previous rows stay on screen.
			if (result == null) {
				Toast.makeText(NewsActivity.this, "刷新失败", Toast.LENGTH_SHORT).show();
				return;
			}
			contentBeans.clear();
			contentBeans.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}
}
