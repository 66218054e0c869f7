/*
 * Shows the live channel list read from one fixed XML URL and opens a player for the tapped
 * channel. onCreate first parses a cached copy, stored under a name made from the URL's hash code,
 * so the list can show before the network answers. It then starts an AsyncTask that downloads and
 * parses a fresh copy. The task passes the parsed list in the message instead of writing the
 * field, and the handler swaps both mPlayBeans and the adapter's list on the main thread. On any
 * failure the current list stays and a toast is shown.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.fangshan.data.bean.DirectoryPlayBean;
import com.garvavia.any.fangshan.data.util.DirectoryParser;
import com.garvavia.any.fangshan.data.util.DownloadXmlTOLocal;
import com.garvavia.any.fangshan.view.adapter.TvInfoAdapter;
import com.garvavia.any.gannan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */

public class LiveActivity extends Activity
{

    private ListView listView;
    private ImageButton back;
    private TextView title;
    private ImageButton search;
    /**
     * Fixed source of the channel list; its hash code also names the local cache file.
     */
    private String path = "http://phone.broadcaster.example:81/manualXml/liveChannel/live.xml";
    private DirectoryParser mparser;
    private List<DirectoryPlayBean> mPlayBeans;
    private TvInfoAdapter adapter;

    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {

            case 1:
                // 新的频道表在主线程换上，点击读到的列表与显示的一致
                mPlayBeans = (List<DirectoryPlayBean>) msg.obj;
                adapter.setList(mPlayBeans);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                Toast.makeText(LiveActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live);
        // Starts empty so the adapter has a list even when there is no cache or the cache fails to
        // parse.
        mPlayBeans = new ArrayList<DirectoryPlayBean>();
        mparser = new DirectoryParser();

        findView();
        String pathdir = Environment.getExternalStorageDirectory() + "/gannan/XML1/"
                + String.valueOf(path.hashCode()) + ".xml";
        File file = new File(pathdir);
        if (file.exists()) {
            try {
                mPlayBeans = mparser.parserXml(pathdir);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        listView = (ListView) findViewById(R.id.lv_directory_list);
        // Built after the cache read so the adapter starts with the cached channels.
        adapter = new TvInfoAdapter(this, mPlayBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        // Started only after the adapter is set, since the handler calls adapter methods when the
        // result arrives.
        new GetDataAsyncTask().execute(path);

    }

    private void findView() {

        back = (ImageButton) findViewById(R.id.top_back);
        back.setOnClickListener(backClickListener);
        title = (TextView) findViewById(R.id.top_title);
        title.setText("直播");
        search = (ImageButton) findViewById(R.id.top_search);
        search.setOnClickListener(searchClickListener);
    }

    // 返回

    private OnClickListener backClickListener = new OnClickListener() {

        public void onClick(View v) {
            LiveActivity.this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    };

    // 搜索

    private OnClickListener searchClickListener = new OnClickListener() {

        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(LiveActivity.this, SearchActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    };

    /**
     * 列表项目点击事件
     */

    private OnItemClickListener listener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexes mPlayBeans directly by position; both values read here go to the player as
            // the "path" and "title" extras.
            String wifi = mPlayBeans.get(position).getAndroid_play_wifi();
            String title = mPlayBeans.get(position).getName();
            System.out.println("guangbo" + title);
            System.out.println("guangbo" + title);
            System.out.println("guangbo" + title);
            System.out.println("guangbo" + title);
            Intent intent = new Intent();
            // A channel whose name contains 广播 opens VideoPlayerBroastCast, and any other opens
            // VideoPlayerActivity, with the same two extras.
            if (title.contains("广播")) {
                intent.putExtra("path", wifi);
                intent.putExtra("title", title);
                intent.setClass(LiveActivity.this, VideoPlayerBroastCast.class);
                startActivity(intent);
            } else {
                intent.putExtra("path", wifi);
                intent.putExtra("title", title);
                intent.setClass(LiveActivity.this, VideoPlayerActivity.class);
                startActivity(intent);
            }
        }
    };

    // 后台下载并解析数据
    public class GetDataAsyncTask extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... params) {

            String path = (String) params[0];
            int s = DownloadXmlTOLocal.downloadXml(path);
            // Only a SAVED result is parsed; any other result, like a parse exception, gives the
            // same failure toast.
            if (s == DownloadXmlTOLocal.SAVED) {
                String pathdirs =
                        Environment.getExternalStorageDirectory() + "/gannan/XML1/"
                                + String.valueOf(path.hashCode()) + ".xml";
                try {
                    Message msg = new Message();
                    // Parsing runs here on the background thread, and the result is not assigned
                    // to mPlayBeans until the handler receives it.
                    msg.obj = mparser.parserXml(pathdirs);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide-right animation, and the event still goes on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LiveActivity.this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
