/*
 * Shows a paged list of content items for the first title bean passed in under "INEED": its first
 * address is page one, and each later address is one more page. At start, a cached XML file named
 * by the page URL's hash code is parsed so the list has content at once, then an AsyncTask
 * downloads and parses page one again. Pull-to-refresh repeats that download, while load-more
 * fetches the next address on a plain thread. Both report to the handler, which updates the
 * adapter on the main thread and keeps count in step with what was really loaded.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.data.bean.ListTitleBean;
import com.garvavia.any.fangshan.data.util.ContentParser;
import com.garvavia.any.fangshan.data.util.DownloadXmlTOLocal;
import com.garvavia.any.fangshan.view.adapter.AffairAdapter;
import com.garvavia.any.fangshan.view.widget.XListView;
import com.garvavia.any.fangshan.view.widget.XListView.IXListViewListener;
import com.garvavia.any.gannan.R;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 最新爆料
 */
public class LatestRevelationsActivity extends Activity {

	/**
	 * Full URL of page one; it stays null when the first title bean has no addresses, and every
	 * later step that uses it checks for null.
	 */
	private String path;
	private ImageButton back;
	private TextView title;
	private Button search;
	/**
	 * Index into the first bean's address list of the last page requested by load-more; 0 means
	 * only page one has been asked for.
	 */
	private int count = 0;
	private List<ListTitleBean> titleBeansList;
	private List<ContentBean> contentBeansList;
	private ContentParser contentParser;
	private AffairAdapter adapter;
	private XListView contentListView;
	private String path2;
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {

			case 1:
				if (msg.obj != null) {// 加载更多的一页，在主线程追加
					contentBeansList.addAll((List<ContentBean>) msg.obj);
				} else {// 第一页替换了列表，加载更多重新从第二页开始
					count = 0;
				}
				// Both success paths end here, so the adapter is pointed again at
				// contentBeansList, which a refresh may have replaced with a new list object.
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				Toast.makeText(LatestRevelationsActivity.this, "更新成功", Toast.LENGTH_LONG).show();
				break;
			case 2:
				if (msg.arg2 == 1) {// 加载更多的这一页没有加载到，下次再取它
					count--;
				}
				Toast.makeText(LatestRevelationsActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.latestrevelation);
		contentBeansList = new ArrayList<ContentBean>();
		contentParser = new ContentParser();
		Intent intent = getIntent();
		// Precondition: the starting intent must carry a non-empty list under "INEED", since
		// element 0 is read with no check.
		titleBeansList = (List<ListTitleBean>) intent
				.getSerializableExtra("INEED");
		if (titleBeansList.get(0).getAddress().size() != 0) {
			path = "http://phone.broadcaster.example:81"
					+ titleBeansList.get(0).getAddress().get(0).trim();

		}

		// 第一项没有地址时没有缓存可读，也没有页可下载
		if (path != null) {
			String pathdir = Environment.getExternalStorageDirectory()
					+ "/gannan/XML1/" + String.valueOf(path.hashCode()) + ".xml";
			File file = new File(pathdir);
			if (file.exists()) {
				try {
					// If parsing the cache throws, the empty list made above stays and the adapter
					// starts empty.
					contentBeansList = contentParser.parserXml(pathdir);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		findView();
		if (path != null) {
			// Started after findView so the adapter exists before the handler can use it.
			new GetDataAsyncTask().execute(path);
		}

	}

	// 后台下载并解析数据
	public class GetDataAsyncTask extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {

			String path = (String) params[0];

			// Any result other than SAVED, and any parse error, ends in the same failure toast and
			// leaves the shown list as it was.
			int s = DownloadXmlTOLocal.downloadXml(path);
			if (s == DownloadXmlTOLocal.SAVED) {
				String pathdirs = Environment.getExternalStorageDirectory()
						+ "/gannan/XML1/" + String.valueOf(path.hashCode())
						+ ".xml";
				try {
					// Replaces the list object from this background thread; the message carries no
					// obj, so the handler treats it as a fresh page one and resets count to 0.
					contentBeansList = contentParser.parserXml(pathdirs);
					Message msg = new Message();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.arg1 = 2;
					msg.obj = "刷新失败";
					handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "刷新失败";
				handler.sendMessage(msg);
			}
			return null;
		}

	};

	// 初始化控件
	private void findView() {

		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("最新爆料");
		search = (Button) findViewById(R.id.top_search);
		search.setOnClickListener(searchClickListener);
		contentListView = (XListView) findViewById(R.id.content_listview);
		adapter = new AffairAdapter(this, contentBeansList);
		contentListView.setAdapter(adapter);
		// 设置加载和刷新
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(true);
		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);

	}

	// 返回
	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			LatestRevelationsActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	};

	// 搜索
	private OnClickListener searchClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LatestRevelationsActivity.this, DroksActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};
	/**
	 * ListView的点击事件
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(getApplicationContext(),
					ShowDetialActivity.class);
			Bundle b = new Bundle();
			// Positions from the list view run one ahead of contentBeansList, so position 1 opens
			// the first bean.
			b.putSerializable("SHOWBEAN", contentBeansList.get(position - 1));
			intent.putExtras(b);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};

	private IXListViewListener listViewListener = new IXListViewListener() {

		@Override
		public void onRefresh() {
			// 与打开时一样在后台下载并解析第一页；第一项没有地址时没有可刷新的页
			if (path != null) {
				new GetDataAsyncTask().execute(path);
			}
			// Called right after starting the task, so the refresh indicator stops before the
			// download finishes; the result shows up later through the handler.
			onLoad();
		}

		@Override
		public void onLoadMore() {
			// Worked case with three addresses: count goes to 1 and then 2, loading addresses 1
			// and 2, then reaches 3 and only the no-more toast is shown. A failed load sends arg2
			// 1, so the handler steps count back and the same address is tried next time.
			count++;
			if (count >= titleBeansList.get(0).getAddress().size()) {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = "没有更多的信息可以加载了";
				handler.sendMessage(msg);
			} else {
				path2 = "http://phone.broadcaster.example:81"
						+ titleBeansList.get(0).getAddress().get(count);
				final String url = path2;// 这次要加载的地址，再次加载更多不会改动它
				new Thread() {
					public void run() {
						int s = DownloadXmlTOLocal.downloadXml(url);
						if (s == DownloadXmlTOLocal.SAVED) {

							String FILESDCARD = Environment
									.getExternalStorageState();
							// Only when external storage is mounted is a fangshan folder created;
							// the page is then read from the gannan/XML1 path whatever this check
							// finds.
							if (FILESDCARD.equals(Environment.MEDIA_MOUNTED)) {
								File mtfolder = new File(Environment
										.getExternalStorageDirectory(),
										"fangshan");
								if (!mtfolder.exists()) {
									mtfolder.mkdirs();
								}
							}

							/********************* 数据解析 ***********************************/
							try {
								// Same hash-based name as the cache read in onCreate, so each
								// address has its own file.
								String localpath = Environment
										.getExternalStorageDirectory()
										+ "/gannan/XML1/"
										+ String.valueOf(url.hashCode())
										+ ".xml";

								// This thread uses its own parser, so the page does not pass
								// through the contentParser field that the refresh task uses.
								ContentParser pageParser = new ContentParser();
								List<ContentBean> pageBeans = pageParser.parserXml(localpath);

								// 这一页交给 handler 在主线程追加到列表
								Message msg = new Message();
								msg.arg1 = 1;
								msg.obj = pageBeans;
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.arg1 = 2;
								msg.arg2 = 1;
								msg.obj = "很抱歉,没加载到最新信息!";
								handler.sendMessage(msg);
							}
						} else if (s == DownloadXmlTOLocal.NO_FILE) {
							Message msg = new Message();
							msg.arg1 = 2;
							msg.arg2 = 1;
							msg.obj = "很抱歉,没加载到最新信息!";
							handler.sendMessage(msg);
						} else if (s == DownloadXmlTOLocal.UNREACHABLE) {
							Message msg = new Message();
							msg.arg1 = 2;
							msg.arg2 = 1;
							msg.obj = "网络连接失败,请检查您网络是否可用!";
							handler.sendMessage(msg);
						}
						super.run();
					};
				}.start();
			}
			onLoad();
		}
	};

	/**
	 * 停止刷新加载插件
	 */
	protected void onLoad() {
		// Stops both the refresh and load-more indicators and labels the list with the current
		// time as year, month, day, hour, minute and second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime(str);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-right animation, and the key is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LatestRevelationsActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
