/*
 * Shows a list of content items parsed from XML pages whose addresses come from the ListTitleBean
 * passed in the intent, and lets the user open an item, search, pull to refresh or load more.
 * onCreate first shows any cached copy of the first page from external storage, then downloads
 * that page again on an AsyncTask. A timer thread asks for the same refresh periodically. Load
 * more walks through the remaining addresses by index, tracked in count. Every background path
 * reports through the handler, so contentBeansList, the adapter and count change only on the main
 * thread.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.fangshan.AllSatecation;
import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.data.bean.ListTitleBean;
import com.garvavia.any.fangshan.data.util.ContentParser;
import com.garvavia.any.fangshan.data.util.DownloadXmlTOLocal;
import com.garvavia.any.fangshan.view.adapter.AffairAdapter;
import com.garvavia.any.fangshan.view.widget.XListView;
import com.garvavia.any.gannan.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: AirDemandPagesActivity
 * @Description: 广播点播，专题
 *       使用XListView刷新及加载更多（每57分钟自动刷新一次）
 */
public class AirDemandPagesActivity extends Activity implements Runnable {
	// 返回，搜索，标题
	private ImageButton back, search;
	private TextView title;
	private XListView contentListView;
	private AffairAdapter adapter;
	private Context context;
	private List<ContentBean> contentBeansList;

	/**
	 * The same parser instance is used by onCreate on the main thread and by the download threads.
	 */
	private ContentParser contentParser;

	private ListTitleBean listTitleBeans;

	/**
	 * URL of the first page, taken from address index 0. Its hashCode also names the cache file,
	 * in onCreate and in downLoad.
	 */
	private String path;

	private String path2;

	/**
	 * Index into listTitleBeans.getAddress() of the last page that load more requested. 0 means
	 * only the first page is shown.
	 */
	private int count = 0;

	private Thread timerThread;// 定时刷新线程，onDestroy 时结束

	/**
	 * arg1 picks the action: 0 timer refresh, 1 replace the list with the first page, 2 append a
	 * further page (1 and 2 carry the parsed page in obj), 3 to 6 show a toast. Background threads
	 * post here so the list and adapter are only touched on the main thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0: // 定时刷新
				refresh();
				break;
			case 1:
				contentBeansList.clear();
				// The cast relies on every sender of arg1 1 or 2 putting the result of parserXml
				// in obj.
				contentBeansList.addAll((List<ContentBean>) msg.obj);
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				// 默认选中项为最新加载的一项
				contentListView.setSelection(0);
				count = 0;// 回到第一页，加载更多重新从第二页开始
				break;
			case 2: // 加载更多刷新listview
				// bs is the size before appending, so the selection lands on the first new row.
				// For example, 20 rows plus a page of 20 selects row 20.
				int bs = contentBeansList.size();
				contentBeansList.addAll((List<ContentBean>) msg.obj);
				adapter.setList(contentBeansList);
				adapter.notifyDataSetChanged();
				contentListView.setSelection(bs);
				break;
			case 3: // 更新失败
				Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
				break;
			case 4: // 没有更多的信息加载了
				Toast.makeText(context, "没有更多的信息可以加载了",
						Toast.LENGTH_SHORT).show();
				break;
			case 5: // 没有加载到最新的信息
				count--;// 这一页没有加载到，下次加载更多再取它
				Toast.makeText(context, "很抱歉,没加载到最新信息!",
						Toast.LENGTH_SHORT).show();
				break;
			case 6: // 网络连接失败
				count--;
				Toast.makeText(context, "网络连接失败,请检查您网络是否可用!",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public class GetDataAsyncTask extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {

			// params[0] is the first page URL. The result reaches the list through the handler, so
			// the returned value is unused.
			String path = (String) params[0];
			downLoad(path);
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_page);
		context = getApplicationContext();

		contentBeansList = new ArrayList<ContentBean>();
		contentParser = new ContentParser();
		// 获取传过来的数据
		listTitleBeans = (ListTitleBean) getIntent().getSerializableExtra("INEED");
        // Only address 0 is used here and it is trimmed. Later addresses are built in loadMore.
        path="http://phone.broadcaster.example:81"+listTitleBeans.getAddress().get(0).trim();
	     
	    //得到安卓sdcard上的缓存文件
	    String pathdir=Environment.getExternalStorageDirectory()+"/gannan/XML1/"+String.valueOf(path.hashCode())+".xml";

		// The name is the hash of the full URL, the same formula downLoad uses to read a saved
		// page, so a page saved on an earlier run is found here.
		File file = new File(pathdir);
		if (file.exists()) {
			try {
               // This replaces the empty list before findView builds the adapter, so cached items
               // appear at once. If parsing throws, the empty list stays.
               contentBeansList=contentParser.parserXml(pathdir);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		findView();
		
		// When the fresh first page arrives, handler case 1 replaces the cached items and resets
		// count.
		new GetDataAsyncTask().execute(path);
		
		// 开启计时线程，定时更新
		timerThread = new Thread(this);
		timerThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timerThread.interrupt();
	}

	private void findView() {
		back = (ImageButton) this.findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) this.findViewById(R.id.top_title);
		
		AllSatecation allSatecation = (AllSatecation) getApplication();
		// A value of 1 selects the broadcast title. Any other value selects the topic title.
		int biaoshi = allSatecation.getBiaoshiguangbo();
		if(biaoshi == 1){
			title.setText("广播点播");
		}else{
			title.setText("专题");
		}
		
		search = (ImageButton) this.findViewById(R.id.top_search);
		search.setOnClickListener(searchClickListener);
		contentListView = (XListView) this
				.findViewById(R.id.demand_page_listview);
		adapter = new AffairAdapter(this, contentBeansList);
		contentListView.setAdapter(adapter);
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(true);
		contentListView.setVerticalScrollBarEnabled(false);
		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);
	}

	// 刷新及加载更多
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// 如何保证刷新和加载更多是线程顺序安全
			refresh();
			// onLoad runs right after the thread starts, so the pull indicators stop before the
			// download finishes.
			onLoad();
		}

		@Override
		public void onLoadMore() {
			loadMore();
			onLoad();
		}
	};

	// 为了显示出两次数据刷新，最好能设置一下时间（形式如2011年08月06号   20:50:20）
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String formattedTime = formatter.format(curDate);
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime(formattedTime);
	}

	/**
	 * 该界面内部事件,点击搜索、返回
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	};
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(AirDemandPagesActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 该界面内部事件：listview点击
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(getApplicationContext(),
					ShowDetialActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("SHOWBEAN",
					contentBeansList.get(position - 1));
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	@Override
	public void run() {
		// Runs until onDestroy interrupts it.
		while (true) {
			try {
				// 57分钟
				Thread.sleep(3420000);
				Message msg = new Message();
				msg.arg1 = 0;
				// Case 0 in the handler calls refresh, which starts a new download thread off the
				// main thread.
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// 在后台线程重新下载第一页
	private void refresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				downLoad(path);
			}
		}).start();
	}

	// 下载xml文件
	private void downLoad(String websites) {
		// SAVED means the XML was saved to the local cache. Any other result, or a page that
		// cannot be parsed, is reported as update failed.
		int result = DownloadXmlTOLocal.downloadXml(websites);
		// downLoad is called from both the AsyncTask and refresh threads. Each call ends in
		// exactly one message: 1 with the parsed page, or 3.
		if (result == DownloadXmlTOLocal.SAVED) {
			String pathdirs = Environment.getExternalStorageDirectory()
					+ "/gannan/XML1/"
					+ String.valueOf(websites.hashCode()) + ".xml";
			try {
				// The parsed page is handed to the main thread in the message below.
				Message msg = new Message();
				msg.obj = contentParser.parserXml(pathdirs);
				msg.arg1 = 1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.arg1 = 3;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.arg1 = 3;
			handler.sendMessage(msg);
		}
	}

	private void loadMore() {
		// Example with 3 addresses: successive calls fetch index 1, then 2, and the third call
		// reaches 3 and posts the "no more" toast. count is still incremented before that check.
		count++;
		if(count >= listTitleBeans.getAddress().size()){
			Message msg = new Message();
			msg.arg1 = 4;
			handler.sendMessage(msg);
			return;
		}
		// Unlike the first page, this address is not trimmed.
		path2 = "http://phone.broadcaster.example:81"+listTitleBeans.getAddress().get(count);
		if(path2 == null || "".equals(path2)){
			return;
		}
		final String url = path2;// 这次要加载的地址，再次加载更多不会改动它
		new Thread() {
			@Override
			public void run() {
				// Only SAVED, NO_FILE and UNREACHABLE produce a message; any other value ends
				// silently.
				int result = DownloadXmlTOLocal.downloadXml(url);
				if (result == DownloadXmlTOLocal.SAVED) {

					String state = Environment.getExternalStorageState();
					String folderUrl = "";
					// The gannan folder is created only when storage is mounted. The XML1 path
					// below is used either way.
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						File file = new File(Environment.getExternalStorageDirectory(),"gannan");
						if (!file.exists()){
							file.mkdirs();
						}
					}
					folderUrl = Environment.getExternalStorageDirectory()
							+ "/gannan/XML1/";
					try {
						// The file name uses the same URL hash rule as downLoad, so it matches the
						// file just saved for url.
						String localpath = folderUrl
								+ String.valueOf(url.hashCode()) + ".xml";
						// The page goes to the handler in obj. Case 2 there does the appending.
						Message msg = new Message();
						msg.obj = contentParser.parserXml(localpath);
						msg.arg1 = 2;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.arg1 = 5;
						handler.sendMessage(msg);
					}
				} else if (result == DownloadXmlTOLocal.NO_FILE) {
					Message msg = new Message();
					msg.arg1 = 5;
					handler.sendMessage(msg);
				} else if (result == DownloadXmlTOLocal.UNREACHABLE) {
					Message msg = new Message();
					msg.arg1 = 6;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
}
