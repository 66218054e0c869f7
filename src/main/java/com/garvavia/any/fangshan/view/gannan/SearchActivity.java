/*
 * Activity that loads a list of hot words and runs keyword searches. onCreate reads a cached node
 * XML whose name is the hashCode of a fixed URL, keeps the entry whose attr is 200, and then
 * starts GetDataAsyncTask. That task fetches and parses the XML at that entry's first address into
 * mContentBeans, then posts message 0 or 1 to mHandler, which updates the grid and dialog on the
 * UI thread. Typed text or a tapped hot word goes to SearchAsyncTask, which posts it and parses
 * the reply. A successful result list is passed to ShowSearchActivity as the "RESULT" extra.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.data.bean.ListTitleBean;
import com.garvavia.any.fangshan.data.util.ContentHttpParser;
import com.garvavia.any.fangshan.data.util.DownloadXmlTOLocal;
import com.garvavia.any.fangshan.data.util.FirstXmlParser;
import com.garvavia.any.fangshan.data.util.HttpClientToServer;
import com.garvavia.any.fangshan.data.util.SearchParser;
import com.garvavia.any.fangshan.view.adapter.SearchAdapter;
import com.garvavia.any.gannan.R;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(9)
public class SearchActivity extends Activity {
	private GridView search_gridview;// 搜索显示表格
	private Button search;
	private EditText et_search_for;
	private ImageButton ed_search_canbtn;

	private ImageButton ib_search_btn;// 搜索按钮

	private SearchAdapter adapter;// 搜索显示
	private ImageButton back;// 返回按钮
	private TextView title;// 顶部标示

	/**
	 * Starts empty so the adapter has a list before the load finishes. GetDataAsyncTask replaces
	 * this reference with a new list rather than filling it, and grid taps index into whatever
	 * list it holds at that moment.
	 */
	private List<ContentBean> mContentBeans;// 热词列表

	private ProgressDialog mypDialog;// 对话框
	private ProgressDialog mpd;// 对话框

	private HttpClientToServer httpClientToServer;

	private SearchParser mParser;// 列表数据解析
	/**
	 * Holds the most recent parsed search result, which is handed on whole to the next activity.
	 */
	private List<ContentBean> mContentSearch;// 搜索结果列表
	private FirstXmlParser mFirstXmlParser;// 解析主节点
	private ContentHttpParser mContentParser;// 内容接口解析
	private List<ListTitleBean> mTitleBeans;// 模块列表

	/**
	 * Starts as an empty bean, so it is non-null even if no entry has attr 200. Any exception
	 * while reading its first address ends in the task's catch block and becomes message 1.
	 */
	private ListTitleBean mListReWord;// 一次热词

	private String path;
	/**
	 * File names in this folder are the decimal hashCode of the source URL plus ".xml", so a
	 * negative hash gives a name that starts with "-".
	 */
	private String xmlDir = Environment.getExternalStorageDirectory()
			+ "/gannan/XML1/";

	@SuppressLint("NewApi")
	@TargetApi(9)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		/** 内存泄露 StrictModel */
		String ver = Build.VERSION.SDK;
		// Build.VERSION.SDK is a string, so it is parsed before the comparison, and the policies
		// are installed only above API 8. The thread policy logs disk and network use on this
		// thread, and the VM policy kills the process on leaked SQLite objects.
		if (new Integer(ver.trim()).intValue() > 8) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		mTitleBeans = new ArrayList<ListTitleBean>();
		mContentBeans = new ArrayList<ContentBean>();
		mContentSearch = new ArrayList<ContentBean>();
		mListReWord = new ListTitleBean();
		mFirstXmlParser = new FirstXmlParser();
		mContentParser = new ContentHttpParser();
		httpClientToServer = new HttpClientToServer();
		mParser = new SearchParser();
		// Shown right away for the hot-word load. Only mHandler cancels it, on message 0 or 1.
		mypDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为圆形，旋转的
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 标题
		mypDialog.setTitle("提示");
		// 设置ProgressDialog 提示信息
		mypDialog.setMessage("正在加载热词，请稍后...");
		// 设置ProgressDialog 是否处理不明确的状态
		mypDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回键取消
		mypDialog.setCancelable(true);
		// 让ProgressDialog显示
		mypDialog.show();

		mpd = new ProgressDialog(this);
		// 设置ProgressDialog 标题
		mpd.setTitle("提示");
		// 设置ProgressDialog 提示信息
		mpd.setMessage("请稍后，正在搜索中...");

		// Parsing this file reads the disk on the main thread, which the thread policy above logs.
		path = Environment.getExternalStorageDirectory() + "/gannan/XML1/"
				+ String.valueOf("http://phone.tvnews.example:81/nodeXml/3.xml".hashCode()) + ".xml";
		try {
			mTitleBeans = mFirstXmlParser.parserXml(path);
			for (ListTitleBean titleBean : mTitleBeans) {
				System.out.println("titleBean.getAttr()" + titleBean.getAttr());
				// A non-numeric attr makes parseInt throw, which stops the loop in the catch and
				// keeps any match found so far. If several entries are 200, the last one wins.
				if (200 == Integer.parseInt(titleBean.getAttr())) {
					// 如果Attr属性等于200，则是一次热词
					mListReWord = titleBean;
					System.out
							.println("titleBean.getAttr()" + mListReWord.getName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		findView();
		// findView has to run before the task starts, because mHandler calls adapter when the task
		// reports back.
		new GetDataAsyncTask().execute();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("搜索");
		et_search_for = (EditText) findViewById(R.id.et_search_for);

		search = (Button) findViewById(R.id.top_search);
		search.setOnClickListener(searchClickListener);

		ib_search_btn = (ImageButton) findViewById(R.id.ib_search_btn);
		ib_search_btn.setOnClickListener(searchClickListener);
		ed_search_canbtn = (ImageButton) findViewById(R.id.ed_search_canbtn);
		ed_search_canbtn.setOnClickListener(canbtnClickListener);
		search_gridview = (GridView) findViewById(R.id.search_gridview);
		// Bound to the initial empty list. mHandler later calls setList, because the field is
		// reassigned in the background.
		adapter = new SearchAdapter(this, mContentBeans);
		// 设置数据
		search_gridview.setAdapter(adapter);
		// The POST and the parse run in SearchAsyncTask, off the UI thread.
		search_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 通过表单点击进行数据的搜索操作
				new SearchAsyncTask().execute(mContentBeans.get(position)
						.getName().trim());
			}
		});

	}

	/**
	 * 清空按钮的监听事件
	 */
	private View.OnClickListener canbtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 清空键的监听事件
			et_search_for.setText("");
		}
	};
	
	/**
	 * 搜索按钮的监听事件
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mpd.show();
			// 获取搜索接口
			String search_for_result = et_search_for.getText().toString();
			
			if (mpd != null) {
				mpd.cancel();
			}
			// Only an exactly empty string is rejected. Whitespace-only text is still searched,
			// and typed text is not trimmed, unlike grid taps.
			if ("".equals(search_for_result)) {
				new AlertDialog.Builder(SearchActivity.this)
				.setTitle("提示").setMessage("搜索内容不能为空")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
				}).show();
			}else {
				// The text was already copied into search_for_result, so the field can be cleared
				// before the search starts.
				et_search_for.setText("");
				new SearchAsyncTask().execute(search_for_result);
			}
		};
	};

	// 返回键的监听
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SearchActivity.this.finish();
			// 回退返回动画效果
			SearchActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Created on the UI thread, so handleMessage runs there. This lets the background task change
	 * the dialog and adapter safely. what 0 means the load succeeded, 1 means it failed, and other
	 * values are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					if (mypDialog != null) {
						mypDialog.cancel();
					}
					// setList is needed because mContentBeans now refers to a new list object that
					// the adapter has not seen.
					adapter.setList(mContentBeans);
					adapter.notifyDataSetChanged();
					break;
				case 1:
					if (mypDialog != null) {
						mypDialog.cancel();
					}
					Toast.makeText(SearchActivity.this, "加载热词失败", Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
			super.handleMessage(msg);
		};
	};

	// 获取热词，并填写到mContentBeans中
	public class GetDataAsyncTask extends
			AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			// The URL is the base plus the first address. The same string is hashed again to find
			// the file name, which has to match what was fetched. Results go out through mHandler,
			// and the task always returns null.
			try {
				// 先下载热词对应的的xml到本地
				DownloadXmlTOLocal
						.downloadXml("http://media.example:81"
								+ mListReWord.getAddress().get(0));
				File file = new File(xmlDir, String.valueOf(
						("http://media.example:81" + mListReWord.getAddress()
								.get(0)).hashCode())
						+ ".xml");
				// Only existence is checked, so any file already present under that name passes
				// and is parsed.
				if (file.exists()) {
					// 判断文件是否存在，如果存在则解析
					mContentBeans = mContentParser.parserXml(xmlDir
							+ String.valueOf(("http://media.example:81" + mListReWord
									.getAddress().get(0)).hashCode())
							+ ".xml");
					// 发送到handler
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				} else {
					// 文件不存在则返回一条错误消息
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 出错则返回一条错误消息
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			return null;
		}
	}

	// 在后台提交搜索并解析，成功后打开结果页，请求或解析失败时提示
	public class SearchAsyncTask extends AsyncTask<String, Object, List<ContentBean>> {
		@Override
		protected List<ContentBean> doInBackground(String... params) {
			// Arguments as passed: keyword, "20", "1", then the endpoint; the same values are
			// used for hot-word taps and typed text.
			InputStream is = httpClientToServer.doPost(
					params[0],  "20", "1",  "http://search.example:8282/searcher/search");
			// Any exception from parsing the stream, including a null stream, returns null, and
			// onPostExecute shows that as a failure toast.
			try {
				return mParser.parserXml(is);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<ContentBean> result) {
			// A null result means the parse threw in doInBackground. The user stays on this
			// screen.
			if (result == null) {
				Toast.makeText(SearchActivity.this, "搜索失败,请检查您网络是否可用!", Toast.LENGTH_LONG).show();
				return;
			}
			mContentSearch = result;
			System.out.println("mContentSearch:  " + mContentSearch.size());

			Intent intent = new Intent(getApplicationContext(), ShowSearchActivity.class);
			// 将搜索的数据传递到下一个activity
			intent.putExtra("RESULT", (Serializable) mContentSearch);
			// 打开新的Activity
			startActivity(intent);

			// 弹出新Activity的动画效果
			SearchActivity.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
}
