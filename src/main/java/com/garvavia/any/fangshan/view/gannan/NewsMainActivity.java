/*
 * Builds a news home screen from XML feeds. On create, GetDataAsyncTask downloads a root XML,
 * sorts its title entries into one list per numeric attribute, and parses the first gallery and
 * bulletin pages; results reach the main thread through the handler, keyed by arg1. When arg1 20
 * arrives, the lists go to the application object and LeftFragment, the gallery indicators are
 * built and the news list is loaded from the first bulletin entry's first address. Pull-down
 * refresh reloads that page, and load-more walks the entry's later addresses using count. Worker
 * threads fill shared lists and post messages, and a grid opens one screen per category.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.fangshan.AllSatecation;
import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.data.bean.ListTitleBean;
import com.garvavia.any.fangshan.data.util.ContentParser;
import com.garvavia.any.fangshan.data.util.DownloadXmlTOLocal;
import com.garvavia.any.fangshan.data.util.FirstXmlParser;
import com.garvavia.any.fangshan.view.adapter.AffairAdapter;
import com.garvavia.any.fangshan.view.widget.XListView;
import com.garvavia.any.gannan.R;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Runnable so that reloadThread can run the activity's own run method as its hourly
 * loop.
 */
public class NewsMainActivity extends FragmentActivity implements Runnable {

	/**
	 * Backs adapter_list: arg1 4 clears and refills it, arg1 3 appends to it, initNewsList may
	 * replace it, and list item clicks index into it.
	 */
	private List<ContentBean> contentBeansList = new ArrayList<ContentBean>();// 文件解析保存实体类
	private List<ListTitleBean> mTitleBeans;
	/**
	 * Index into bulletinContentBeans that the placard click opens; the timer task started by arg1
	 * 2 moves it forward, and it is 0 until then.
	 */
	private int bulletinIndex;
	private AffairAdapter adapter_list;// ListView适配器
	private XListView contentListView;// 新闻内容list
	private List<ContentBean> bulletinContentBeans;
	private Gallery gallery;
	private LinearLayout ll_focus_indicator_container;
	private TextView ll_focus_title;
	/**
	 * Index of the first bulletin entry's address last requested as a page; 0 is the first page,
	 * loadMore increments it first, and arg1 4 sets it back to 0.
	 */
	private int count = 0;
	private ImageButton back, search;
	private TextView title; // 标题
	/**
	 * Root XML listing every category; its hashCode names the stored copy under gannan/XML1.
	 */
	private String baseUrl = "http://phone.tvnews.example:81/nodeXml/3.xml";
	private Fragment mFrag;
	private FirstXmlParser mFirstXmlParser;
	/**
	 * path is the first-page URL set by initNewsList and reused by refresh; path2 holds the URL of
	 * the latest load-more request.
	 */
	private String path, path2;
	/**
	 * One list per attribute value, filled in GetDataAsyncTask; the number in each name is the
	 * attribute value it collects.
	 */
	private List<ListTitleBean> gallery_101, bulletin_102, affairs_140,
			news_111, demand_131, demand_141, live_121, broke_180, travel_150,
			special_171, special_item_172, twice_160, movie_196, phone_194;
	private ContentParser contentParser;
	/**
	 * Gallery items, filled by parser with mark 1 and shown by the gallery adapter built in arg1
	 * 20.
	 */
	private List<ContentBean> mContentBeans;
	/**
	 * View id of the indicator now highlighted; indicator ids run from 0 to the gallery size minus
	 * one, so an id doubles as an item index.
	 */
	private int preSelImgIndex = 0;
	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * Next value for bulletinIndex; the timer task wraps it back to 0 once it passes the last
	 * bulletin.
	 */
	private int nextBulletinIndex = 0;
	private Thread reloadThread;// 每小时刷新一次列表，onDestroy 时结束
	/**
	 * Every list update runs here on the main thread. arg1 codes: 1 reloads the news list, 2
	 * starts the bulletin timer, 3 appends a "load more" page, 4 replaces the list (3 and 4 carry
	 * the parsed page in obj), 12 to 15 show toasts, and 20 publishes
	 * the grouped lists once the root XML is parsed.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(final Message msg) {
			switch (msg.arg1) {
			// Sent both by parser with mark 1 and by the hourly thread; refresh answers later with
			// 4, and does nothing while path is still null, as it is before arg1 20 has run
			// initNewsList.
			case 1:// 图片轮播的下载 解析完成
				refresh();
				break;
			// Sent by parser with mark 2 once the bulletin list is stored; each message of this
			// kind creates a new Timer.
			case 2:
				startTimer();
				break;
			case 3:// 上一个xml的下载 解析完成更新界面
				// The size is read before appending, so the selection lands on the first new row:
				// with 20 rows and 10 appended, setSelection(20) shows the 21st row.
				final int size = contentBeansList.size();
				contentBeansList.addAll((List<ContentBean>) msg.obj);
				adapter_list.setList(contentBeansList);
				adapter_list.notifyDataSetChanged();
				contentListView.setSelection(size);
				break;
			case 4:
				// list的下载 解析完成
				contentBeansList.clear();
				contentBeansList.addAll((List<ContentBean>) msg.obj);
				adapter_list.setList(contentBeansList);
				adapter_list.notifyDataSetChanged();
				contentListView.setSelection(0);
				count = 0;// 回到第一页，加载更多重新从第二页开始
				Toast.makeText(NewsMainActivity.this, "更新完成！",
						Toast.LENGTH_SHORT).show();
				break;
			case 12:
				Toast.makeText(NewsMainActivity.this, "更新失败！",
						Toast.LENGTH_SHORT).show();
				break;
			case 13:
				Toast.makeText(NewsMainActivity.this, "没有更多的信息可以加载了",
						Toast.LENGTH_SHORT).show();
				break;
			case 14:
				count--;// 这一页没有加载到，下次加载更多再取它
				Toast.makeText(NewsMainActivity.this, "很抱歉,没加载到最新信息!",
						Toast.LENGTH_SHORT).show();
				break;
			case 15:
				// Like 14, rolls count back so the next load-more asks for the same page after a
				// network failure.
				count--;
				Toast.makeText(NewsMainActivity.this,
						"网络连接失败,请检查您网络是否可用!",Toast.LENGTH_SHORT).show();
				break;
			case 20:
				// The grouped lists are complete here because doInBackground fills them before
				// onPostExecute posts this message.
				AllSatecation mApp = (AllSatecation) getApplication();
				mApp.setDemand141(demand_141);
				mApp.setDemand131(demand_131);
				mApp.setLive_121(live_121);
				mApp.setNews_111(news_111);
				mApp.setSpecial_172_item(special_item_172);
				((LeftFragment) mFrag).setData(news_111, demand_131, demand_141,
						live_121, special_item_172, phone_194, broke_180);
				// Indicators are added before the gallery gets its adapter, because the selection
				// callback looks them up by id and changes their images.
				InitFocusIndicatorContainer();
				gallery.setAdapter(new AffairAdapter(NewsMainActivity.this, mContentBeans));
				// Builds the news list only now, since initNewsList reads bulletin_102, which the
				// task has just filled.
				initNewsList();
				break;
			default:
				break;
			}
			// Runs after every case, including unknown codes, which fall through to default.
			super.handleMessage(msg);
		}

	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(NewsMainActivity.this,
					ShowDetialActivity.class);
			Bundle b = new Bundle();
			// The position is shifted down by one before indexing, so position 1 opens the first
			// bean.
			b.putSerializable("SHOWBEAN", contentBeansList.get(position - 1));
			intent.putExtras(b);
			startActivity(intent);
		}
	};


	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// refresh only starts a thread, so onLoad ends the pull state at once; the rows change
			// later when arg1 4 or 12 arrives.
			refresh();// 网络更新列表第一组数据
			onLoad();

		}

		@Override
		public void onLoadMore() {
			// The outcome arrives later as arg1 3, 13, 14 or 15; onLoad ends the footer state
			// without waiting for it.
			loadMore();// 网络加载更多数据 更新数据源list
			onLoad();
		}
	};

	private OnItemSelectedListener galleryListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int selIndex, long id) {
			// The guard covers an empty gallery; the modulo maps any gallery position onto an
			// item, e.g. 5 items and selIndex 12 give i = 2.
			if (mContentBeans.size() > 0) {
				int i = selIndex % mContentBeans.size();

				// Works because InitFocusIndicatorContainer gave each indicator the id equal to
				// its item index.
				ImageView preSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(preSelImgIndex);
				preSelImg.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_focus));

				ImageView curSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(i);
				curSelImg.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_focus_select));
				ll_focus_title.setText(mContentBeans.get(i).getName()
						.toString()); // 显示内容
				preSelImgIndex = i;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};
	private OnItemClickListener galleryClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getApplicationContext(),
					ShowDetialActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("SHOWBEAN",
					mContentBeans.get(position % mContentBeans.size()));
			intent.putExtras(b);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	private OnClickListener placardClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getApplicationContext(),
					ShowDetialActivity.class);
			Bundle b = new Bundle();
			// Opens whichever bulletin the timer task last chose, or the first one before the task
			// has run.
			b.putSerializable("SHOWBEAN",
					bulletinContentBeans.get(bulletinIndex));
			intent.putExtras(b);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	};

	private OnClickListener searchClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(NewsMainActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	private OnItemClickListener gridClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// Positions follow the order of R.array.grid_labels, the array the grid adapter is
			// built from. List categories pass their grouped list as INEED, and web entries pass
			// flag and url.
			switch (position) {
			case 0:
				intent.setClass(NewsMainActivity.this, AffairsActivity.class);
				intent.putExtra("INEED", (Serializable) affairs_140);
				intent.putExtra("statu", "affairs");
				break;
			case 1:
				intent.setClass(NewsMainActivity.this, NewsActivity.class);
				intent.putExtra("INEED", (Serializable) news_111);
				break;
			case 2:
				intent.setClass(NewsMainActivity.this, DemandActivity.class);
				intent.putExtra("INEED", (Serializable) demand_131);
				break;
			case 3:
				intent.setClass(NewsMainActivity.this, LiveActivity.class);
				intent.putExtra("INEED", (Serializable) live_121);
				break;
			case 4:
				intent.setClass(NewsMainActivity.this, WebForumActivity.class);
				intent.putExtra("flag", "train");
				intent.putExtra("url", "http://wenzheng.citynews.example/");
				break;
			case 5:
				intent.setClass(NewsMainActivity.this, WebForumActivity.class);
				intent.putExtra("flag", "forum");
				intent.putExtra("url", "http://sq.citynews.example");
				break;
			case 6:
				intent.setClass(NewsMainActivity.this,
						LatestRevelationsActivity.class);
				intent.putExtra("INEED", (Serializable) broke_180);
				break;
			case 7:// 专题专访
				intent.setClass(NewsMainActivity.this, SpecialTopicActivity.class);
				intent.putExtra("INEED", (Serializable) special_171);
				intent.putExtra("INEED_ITEM", (Serializable) special_item_172);
				break;
			case 8:
				intent.setClass(NewsMainActivity.this, TravelActivity.class);
				intent.putExtra("INEED", (Serializable) travel_150);
				break;
			case 9:
				intent.setClass(NewsMainActivity.this, TwiceActivity.class);
				intent.putExtra("INEED", (Serializable) twice_160);
				break;
			case 10:// 娱乐
				intent.setClass(NewsMainActivity.this, AffairsActivity.class);
				intent.putExtra("INEED", (Serializable) movie_196);
				intent.putExtra("statu", "movie");
				break;
			case 11:
				intent.setClass(NewsMainActivity.this, SetupActivity.class);
				intent.putExtra("INEED", (Serializable) phone_194);
				break;
			case 12:
				intent.setClass(NewsMainActivity.this, WebForumActivity.class);
				intent.putExtra("flag", "traininfo");
				intent.putExtra("url", "http://m.citynews.example/train.shtml");
				break;
			case 13:
				intent.setClass(NewsMainActivity.this, WebForumActivity.class);
				intent.putExtra("flag", "flight");
				intent.putExtra("url", "http://m.travelmedia.example/flight.shtml");
				break;
			case 14:
				intent.setClass(NewsMainActivity.this, ExpectActivity.class);
				break;
			case 15:
				intent.setClass(NewsMainActivity.this, BusActivity.class);
				break;
			case 16:
				intent.setClass(NewsMainActivity.this, ExpectActivity.class);
				break;
			case 17:
				intent.setClass(NewsMainActivity.this, ExpectActivity.class);
				break;
			case 18:
				intent.setClass(NewsMainActivity.this, ExpectActivity.class);
				break;
			case 19:
				intent.setClass(NewsMainActivity.this, ExpectActivity.class);
				break;
			default:
				break;
			}
			// Every branch shares this start and slide-in transition.
			NewsMainActivity.this.startActivity(intent);
			NewsMainActivity.this.overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsmain);
		// All lists are created before findView and the background task, so worker threads and
		// listeners can add to them without null checks.
		gallery_101 = new ArrayList<ListTitleBean>();
		bulletin_102 = new ArrayList<ListTitleBean>();
		affairs_140 = new ArrayList<ListTitleBean>();
		news_111 = new ArrayList<ListTitleBean>();
		demand_131 = new ArrayList<ListTitleBean>();
		demand_141 = new ArrayList<ListTitleBean>();
		live_121 = new ArrayList<ListTitleBean>();
		broke_180 = new ArrayList<ListTitleBean>();
		travel_150 = new ArrayList<ListTitleBean>();
		special_171 = new ArrayList<ListTitleBean>();
		special_item_172 = new ArrayList<ListTitleBean>();
		twice_160 = new ArrayList<ListTitleBean>();
		movie_196 = new ArrayList<ListTitleBean>();
		phone_194 = new ArrayList<ListTitleBean>();
		mContentBeans = new ArrayList<ContentBean>();
		bulletinContentBeans = new ArrayList<ContentBean>();
		contentParser = new ContentParser();
		// Views, listeners and LeftFragment have to exist before any handler message arrives,
		// since the cases use them.
		findView();
		// The root XML is fetched off the main thread. The thread started next sends arg1 1 once
		// an hour, which reloads the news list, until onDestroy interrupts it.
		new GetDataAsyncTask().execute();
		reloadThread = new Thread(this);
		reloadThread.start();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("掌上新闻");
		search = (ImageButton) this.findViewById(R.id.top_search);
		search.setOnClickListener(searchClickListener);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		gallery = (Gallery) findViewById(R.id.main_gallery);
		gallery.setOnItemSelectedListener(galleryListener);
		gallery.setOnItemClickListener(galleryClickListener);
		ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
		ll_focus_title = (TextView) findViewById(R.id.ll_focus_title);
		findViewById(R.id.main_placard).setOnClickListener(placardClickListener);
		GridView gridView = (GridView) findViewById(R.id.main_gridview);
		gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item,
				R.id.item_name, getResources().getStringArray(R.array.grid_labels)));
		gridView.setOnItemClickListener(gridClickListener);
		// arg1 20 casts mFrag to LeftFragment and passes it the grouped lists, so it must be this
		// fragment.
		mFrag = new LeftFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu, mFrag).commit();

	}

	/**
	 * Needs the grouped lists, so it runs from arg1 20. Each call also creates a new adapter and
	 * resets the list listeners.
	 */
	public void initNewsList() {
		// Uses the first address of the first bulletin entry, trimmed; with no bulletin entry,
		// path keeps its earlier value or stays null.
		if (bulletin_102.size() > 0) {
			path = "http://phone.tvnews.example:81" + bulletin_102.get(0)
					.getAddress().get(0).trim();
		}

		if (path != null && !"".equals(path)) {
			// The download thread is not awaited, so the file check below reads whatever copy is
			// already stored at that path.
			new Thread(new Runnable() {
				@Override
				public void run() {
					DownloadXmlTOLocal.downloadXml(path);
				}
			}).start();

			// Stored copies are named by the URL's hashCode, e.g. a hash of -42 gives
			// gannan/XML1/-42.xml on external storage.
			String pathdir = Environment.getExternalStorageDirectory()
					+ "/gannan/XML1/" + String.valueOf(path.hashCode()) + ".xml";
			File file = new File(pathdir);
			if (file.exists()) {
				try {
					// Replaces the list with the parsed page; if parsing throws, the list keeps
					// its previous contents.
					contentBeansList = contentParser.parserXml(pathdir);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		System.out.println("contentBeansList==" + contentBeansList.size());
		// The list view, its listeners and the adapter are set up even when nothing was parsed, so
		// a later refresh (pull-down or the hourly reload) has a list to fill.
		contentListView = (XListView) findViewById(R.id.main_content_listview);
		contentListView.setPullLoadEnable(true);
		contentListView.setPullRefreshEnable(true);
		contentListView.setOnItemClickListener(itemClickListener);
		contentListView.setXListViewListener(listViewListener);
		adapter_list = new AffairAdapter(this,
				contentBeansList);
		contentListView.setAdapter(adapter_list);
		if (contentBeansList.size() == 0) {
			Toast.makeText(this, "亲，暂无内容加载，请过会重新打开。",
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Ends both the refresh and the load-more state, whichever started, and stamps the header with
	 * the current time.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime(str);
	}

	/**
	 * Adds one 24 by 24 indicator per gallery item, using the item index as the view id, which the
	 * gallery listeners rely on.
	 */
	private void InitFocusIndicatorContainer() {
		int size = mContentBeans.size();
		for (int i = 0; i < size; i++) {
			ImageView localImageView = new ImageView(this);
			localImageView.setId(i);
			localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					24, 24);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(5, 5, 5, 5);
			localImageView.setImageResource(R.drawable.ic_focus);
			ll_focus_indicator_container.addView(localImageView);
		}
	}

	/**
	 * Starting one second after being called, then every six seconds, the task steps bulletinIndex
	 * through the list; with 3 bulletins it yields 0, 1, 2, 0. If the list shrinks, the index
	 * wraps as soon as it passes the end.
	 */
	private void startTimer() {
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				int size = bulletinContentBeans.size();
				if (size > 0) {
					if (nextBulletinIndex > size - 1) {
						nextBulletinIndex = 0;
					}
					bulletinIndex = nextBulletinIndex;
					nextBulletinIndex++;
				}
			}
		};
		timer.schedule(task, 1000, 6000);
	}

	/**
	 * Downloads and groups the root XML, then parses the gallery and bulletin pages, all in the
	 * background; onPostExecute then posts 20 on the main thread.
	 */
	public class GetDataAsyncTask extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {

			mFirstXmlParser = new FirstXmlParser();
			int s;
			// SAVED means the root XML is available locally, at the path built from the
			// URL's hashCode.
			s = DownloadXmlTOLocal.downloadXml(baseUrl);
			if (s == DownloadXmlTOLocal.SAVED) {
				// hashCode作为文件的名称
				String path = Environment.getExternalStorageDirectory()
						+ "/gannan/XML1/"
						+ String.valueOf(baseUrl.hashCode()) + ".xml";
				try {
					mTitleBeans = mFirstXmlParser.parserXml(path);
					Log.v("", "======>>" + mTitleBeans.size());
					// An attribute that is not a number throws, and the catch ends the loop, so
					// later entries stay unsorted; values not listed are dropped.
					for (int i = 0; i < mTitleBeans.size(); i++) {
						int type_vlaue = Integer.valueOf(mTitleBeans.get(i)
								.getAttr());
						if (type_vlaue == 101) {
							gallery_101.add(mTitleBeans.get(i));
						} else if (type_vlaue == 102) {
							bulletin_102.add(mTitleBeans.get(i));
						} else if (type_vlaue == 140) {
							affairs_140.add(mTitleBeans.get(i));
						} else if (type_vlaue == 111) {
							news_111.add(mTitleBeans.get(i));
						} else if (type_vlaue == 131) {
							demand_131.add(mTitleBeans.get(i));
						} else if (type_vlaue == 141) {
							demand_141.add(mTitleBeans.get(i));
						} else if (type_vlaue == 121) {
							live_121.add(mTitleBeans.get(i));
						} else if (type_vlaue == 180) {
							broke_180.add(mTitleBeans.get(i));
						} else if (type_vlaue == 150) {
							travel_150.add(mTitleBeans.get(i));
						} else if (type_vlaue == 171) {
							special_171.add(mTitleBeans.get(i));
						} else if (type_vlaue == 172) {
							special_item_172.add(mTitleBeans.get(i));
						} else if (type_vlaue == 160) {
							twice_160.add(mTitleBeans.get(i));
						} else if (type_vlaue == 196) {
							movie_196.add(mTitleBeans.get(i));
						} else if (type_vlaue == 194) {
							phone_194.add(mTitleBeans.get(i));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A separate thread downloads the gallery page, while parser uses any stored copy at
			// once and downloads the page itself only when none exists.
			if (gallery_101.size() > 0
					&& gallery_101.get(0).getAddress().size() > 0) {
				final String urlgallery = "http://phone.tvnews.example:81" + gallery_101
						.get(0).getAddress().get(0).trim();
				System.out.println("grelly_101===" + urlgallery);
				new Thread(new Runnable() {
					@Override
					public void run() {
						DownloadXmlTOLocal.downloadXml(urlgallery);
					}
				}).start();
				if (urlgallery != null) {
					// parser runs synchronously here, so its messages 1 and 2 are queued before
					// the 20 posted from onPostExecute.
					parser(urlgallery, 1);
				}
			}
			if (bulletin_102.size() > 0
					&& bulletin_102.get(0).getAddress().size() > 0) {
				final String bullpath = "http://phone.tvnews.example:81" + bulletin_102.get(0)
						.getAddress().get(0).trim();
				new Thread(new Runnable() {
					@Override
					public void run() {
						DownloadXmlTOLocal.downloadXml(bullpath);
					}
				}).start();
				if (bullpath != null) {
					parser(bullpath, 2);
				}
			}
			// Returns "ok" whether or not the root download succeeded, so the screen is built from
			// whatever lists were filled.
			return "ok";
		}

		/**
		 * Runs on the main thread after doInBackground returns.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("ok")) {
				Message message = new Message();
				message.arg1=20;
				handler.sendMessage(message);
			}
		}

	}

	/**
	 * Parses the stored copy of upath into the gallery (mark 1) or bulletin (mark 2) list, then
	 * posts arg1 equal to mark. If there is no stored copy, the file is downloaded first and
	 * parsed only when the download returns SAVED.
	 */
	private void parser(String upath, int mark) {
		String pathdir = Environment.getExternalStorageDirectory()
				+ "/gannan/XML1/" + String.valueOf(upath.hashCode()) + ".xml";
		File file2 = new File(pathdir);
		if (file2.exists()) {
			try {
				List<ContentBean> conlist = contentParser.parserXml(pathdir);
				// From a stored copy, takes at most five items: 8 parsed items give 5, 3 give all
				// 3, and 0 leaves mContentBeans unchanged. The message is sent even when the list
				// is empty.
				if (mark == 1) {// 图片
					final int size = conlist.size();
					if (size > 5) {// 有些图片大于5 有些没有5
						for (int j = 0; j < 5; j++) {
							mContentBeans.add(conlist.get(j));
						}
					} else {
						if (size > 0) {
							// Replaces the list instead of adding to it; the gallery adapter in
							// arg1 20 uses whichever list is held at that moment.
							mContentBeans = conlist;
						}
					}
				} else if (mark == 2) {// bulletinContentBeans
					bulletinContentBeans = conlist;
				}

				Message msg2 = new Message();
				msg2.arg1 = mark;
				handler.sendMessage(msg2);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// After a fresh download, takes at most six items, and posts nothing when the page
			// parses to an empty list.
			if (DownloadXmlTOLocal.downloadXml(upath) == DownloadXmlTOLocal.SAVED) {
				try {
					List<ContentBean> conlist = contentParser.parserXml(pathdir);
					if (mark == 1) {// 图片
						final int size = conlist.size();
						if (size > 6) {// 有些图片大于6 有些没有6
							for (int j = 0; j < 6; j++) {
								mContentBeans.add(conlist.get(j));
							}
							Message msg2 = new Message();
							msg2.arg1 = 1;
							handler.sendMessage(msg2);
							return;
						} else {
							if (size > 0) {
								mContentBeans = conlist;
								Message msg2 = new Message();
								msg2.arg1 = 1;
								handler.sendMessage(msg2);
							}
						}

					} else {
						bulletinContentBeans = conlist;
						Message msg2 = new Message();
						msg2.arg1 = 2;
						handler.sendMessage(msg2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the hourly loop; the bulletin timer is cancelled only if arg1 2 ever created it.
		reloadThread.interrupt();
		if (timer != null) {
			timer.cancel();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen restarts the back-press count, so a single press never exits.
		keyBackClickCount = 0;
	}

	/**
	 * Back presses counted since the last reset; 0 means the next press only shows the hint.
	 */
	private int keyBackClickCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Switches on the value before the increment: the first press sees 0 and shows the
			// hint, and the second sees 1 and finishes.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				// This separate Timer resets the count after 3000 ms, so the second press must
				// come within three seconds.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				finish();
				break;
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Loop run by reloadThread; sleep gives it its only exit, through the InterruptedException
	 * from onDestroy.
	 */
	@Override
	public void run() {
		while (true) {
			try {
				// Sleeps one hour between reloads. onDestroy's interrupt ends the loop.
				Thread.sleep(3600 * 1000);
				Message msg = new Message();
				msg.arg1 = 1;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				return;
			}
		}

	}

	private void refresh() {
		// Reloads the first page kept in path, and the handler replaces the list under code 4.
		downLoad(path, 4);
	}

	/**
	 * Downloads url, parses the stored copy and posts code with the list in obj. A failed download
	 * or parse posts 12 instead. A null or empty url does nothing.
	 */
	private void downLoad(final String url, final int code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (url != null && !"".equals(url)) {
					if (DownloadXmlTOLocal.downloadXml(url) == DownloadXmlTOLocal.SAVED) {
						// Uses the same hashCode naming as parser and initNewsList, so it reads
						// the copy the download just stored.
						String hash = String.valueOf(url.hashCode());
						String pathdirs = Environment
								.getExternalStorageDirectory()
								+ "/gannan/XML1/" + hash + ".xml";
						try {
							Message msg = new Message();
							msg.obj = contentParser
									.parserXml(pathdirs);
							msg.arg1 = code;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.arg1 = 12;
							handler.sendMessage(msg);
						}
					} else {
						final Message msg = new Message();
						msg.arg1 = 12;
						handler.sendMessage(msg);
					}
				}

			}
		}).start();

	}

	private void loadMore() {
		// Increments before checking: with 3 addresses, the first call loads address 1, the second
		// address 2, and the third gets count 3 and posts 13; count keeps growing while the pages
		// are exhausted.
		count++;
		if (count >= bulletin_102.get(0).getAddress().size()) {
			Message msg = new Message();
			msg.arg1 = 13;
			handler.sendMessage(msg);
		} else {
			path2 = ("http://phone.tvnews.example:81" + bulletin_102.get(0)
					.getAddress().get(count));
			if (path2 != null && !"".equals(path2)) {
				final String url = path2;// 这次要加载的地址，再次加载更多不会改动它
				Thread th = new Thread() {
					@Override
					public void run() {
						int s = DownloadXmlTOLocal.downloadXml(url);
						// Return codes are mapped as follows: SAVED parses the page and posts 3 to
						// append it (14 if it cannot be parsed), NO_FILE posts 14, and UNREACHABLE
						// posts 15. Any other value posts nothing.
						if (s == DownloadXmlTOLocal.SAVED) {
							// When storage is mounted, creates the gannan directory if it is
							// missing, before the stored copy is parsed.
							if (Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) {
								File file = new File(Environment
										.getExternalStorageDirectory(),
										"gannan");
								if (!file.exists()) {
									file.mkdirs();
								}
							}

							try {
								String hash = String.valueOf(url.hashCode());
								String localpath = Environment
										.getExternalStorageDirectory()
										+ "/gannan/XML1/" + hash + ".xml";
								Message msg = new Message();
								msg.obj = contentParser
										.parserXml(localpath);
								msg.arg1 = 3;
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.arg1 = 14;
								handler.sendMessage(msg);
							}

						} else if (s == DownloadXmlTOLocal.NO_FILE) {
							Message msg = new Message();
							msg.arg1 = 14;
							handler.sendMessage(msg);
						} else if (s == DownloadXmlTOLocal.UNREACHABLE) {
							Message msg = new Message();
							msg.arg1 = 15;
							handler.sendMessage(msg);
						}

					}
				};
				th.start();
			}
		}

	}

}
