/*
 * Settings screen for video clarity, video bitrate and picture quality, plus a button that updates
 * the program list. onCreate reads the saved labels from SharedPreferences, shows them in text
 * views, and lets JudgeRadio check the matching radio buttons. The listeners copy the label of the
 * chosen button into its text view. onPause writes those texts back, so the text views hold the
 * state that is saved. The update button sends a request on a background thread and then shows the
 * modification time of the local program list file.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.any.fangshan.data.util.SendRequestManager;
import com.garvavia.any.gannan.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class BrokeSetupActivity extends Activity  {
	
	// 返回，搜索，标题
	private ImageButton back, search;
	private TextView title;

	// 当前视频清晰度，当前视频码率，当前图片质量，时间显示文本控件
	private TextView ratioTextView, rateTextView, picTextView, timeTextView;
	//返回文本数据
	private String videoSize,videoCode,savepic;
	// 清晰度勾选框，码率选择框，图片质量选择框
	private RadioButton radioButton0, radioButton1, radioButton_rate_0,
			radioButton_rate_1, radioButton_rate_2, radioButton_pic_0,
			radioButton_pic_1, radioButton_pic_2;
	// 码率及图片质量选择组
	private RadioGroup radioGroup_rate, radioGroup_pic;
	
	

	// 更新节目单
	private Button timeButton;

	// xml文件
	public static final String PREFERENCES_NAME = "JWZT_SetUpConfiguration";
	/**
	 * Assigned in onCreate after findView. It is read there and written in onPause.
	 */
	private SharedPreferences MyPreferences;

	/**
	 * 视频清晰度勾选更改
	 */
	private View.OnClickListener ratioClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.radio0:
				radioButton0.setChecked(true);
				ratioTextView.setText(radioButton0.getText());
				radioButton1.setChecked(false);
				break;
			case R.id.radio1:
				radioButton1.setChecked(true);
				ratioTextView.setText(radioButton1.getText());
				radioButton0.setChecked(false);
				break;
			}
		}
	};

	/**
	 * 设置码率
	 */
	private RadioGroup.OnCheckedChangeListener rateListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.radio_rate_0) {
				rateTextView.setText(radioButton_rate_0.getText());
			}
			if (checkedId == R.id.radio_rate_1) {
				rateTextView.setText(radioButton_rate_1.getText());
			}
			if (checkedId == R.id.radio_rate_2) {
				rateTextView.setText(radioButton_rate_2.getText());
			}
		}
	};

	/**
	 * 图片设置
	 */
	private RadioGroup.OnCheckedChangeListener picListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.radio_pic_0) {
				picTextView.setText(radioButton_pic_0.getText());
			}
			if (checkedId == R.id.radio_pic_1) {
				picTextView.setText(radioButton_pic_1.getText());
			}
			if (checkedId == R.id.radio_pic_2) {
				picTextView.setText(radioButton_pic_2.getText());
			}
		}
	};
	//栏目更新
	private View.OnClickListener updateListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			String requestUrl = "http://phone.broadcaster.example:8282";
			// The request runs on a background thread; the result is shown back on the UI thread.
			new AsyncTask<String, Object, Boolean>() {
				@Override
				protected Boolean doInBackground(String... params) {
					// A true result counts as success and refreshes the time label. Any other
					// result shows the failure toast.
					return SendRequestManager.sendProgramRequest(params[0]);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (result == true) {
						// If the program list file does not exist, getModifiedTime returns "" and
						// the label shows empty brackets.
						timeTextView.setText("【" + getModifiedTime() + "】");
						DisplayToast("栏目更新成功");
					} else {
						DisplayToast("栏目更新失败");
					}
				}
			}.execute(requestUrl);

		}
		};
	//栏目更新时间
	public String getModifiedTime() {
			// Returns "" when programList.xml is absent. Otherwise it returns the file's last
			// modified time formatted like 2015-03-01 08:05:09.
			String modifiedTime = "";
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getAbsolutePath() + "/gannan/program/programList.xml";
			File program = new File(path);
			if (program.exists()) {
				Calendar cal = Calendar.getInstance();
				long time = program.lastModified();
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				cal.setTimeInMillis(time);
				modifiedTime = "" + formatter.format(cal.getTime());
			}
			return modifiedTime;
		}
	
	
	public void DisplayToast(String str){
		Toast toast=Toast.makeText(this, str, Toast.LENGTH_SHORT); 
		// The toast is anchored to the top of the screen and offset 220 pixels down.
		toast.setGravity(Gravity.TOP, 0, 220); 
		toast.show();
	}

	// 返回，搜索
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
			intent.setClass(BrokeSetupActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brokesetup);
		
		
		// Build.VERSION.SDK is a string, so it is parsed first. Above level 8, disk and network
		// access on the main thread is logged. A leaked SQLite object ends the process through
		// penaltyDeath.
		String ver = Build.VERSION.SDK;
		if (new Integer(ver.trim()).intValue() > 8) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		
		findView();
		// Preferences are read after findView because the values go straight into the text views
		// it looks up.
		MyPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		videoSize = MyPreferences.getString("videoSize", "");
		videoCode = MyPreferences.getString("videoCode", "");
		savepic = MyPreferences.getString("savepic", "");
		// An empty saved clarity is displayed as "高清".
		if(videoSize.equals("")){
			ratioTextView.setText("高清");
		}else{
			ratioTextView.setText(videoSize);
		}		
		// Empty saved values are shown as is. findView registered the group listeners first, so
		// the setChecked calls in JudgeRadio fire them and replace these texts with the checked
		// button's label.
		rateTextView.setText(videoCode);
		picTextView.setText(savepic);
		String time = MyPreferences.getString("time", "");
		timeTextView.setText(time);
		JudgeRadio();
	}
	
	private void findView() {
		back = (ImageButton) this.findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) this.findViewById(R.id.top_title);
		title.setText("爆料设置");
		
		search = (ImageButton) this.findViewById(R.id.top_search);
		search.setOnClickListener(searchClickListener);

		// 视频清晰度选择
		ratioTextView = (TextView) findViewById(R.id.ratioText);
		radioButton0 = (RadioButton) findViewById(R.id.radio0);
		radioButton1 = (RadioButton) findViewById(R.id.radio1);
		radioButton0.setOnClickListener(ratioClickListener);
		radioButton1.setOnClickListener(ratioClickListener);

		// 设置视频码率
		rateTextView = (TextView) findViewById(R.id.rateText);
		radioGroup_rate = (RadioGroup) findViewById(R.id.radioGroup2);
		radioGroup_rate.setOnCheckedChangeListener(rateListener);
		radioButton_rate_0 = (RadioButton) findViewById(R.id.radio_rate_0);
		radioButton_rate_1 = (RadioButton) findViewById(R.id.radio_rate_1);
		radioButton_rate_2 = (RadioButton) findViewById(R.id.radio_rate_2);

		// 设置图片质量
		picTextView = (TextView) findViewById(R.id.pictureText);
		radioGroup_pic = (RadioGroup) findViewById(R.id.radioGroup3);
		radioGroup_pic.setOnCheckedChangeListener(picListener);
		radioButton_pic_0 = (RadioButton) findViewById(R.id.radio_pic_0);
		radioButton_pic_1 = (RadioButton) findViewById(R.id.radio_pic_1);
		radioButton_pic_2 = (RadioButton) findViewById(R.id.radio_pic_2);
		
		// 时间显示，更新节目单
		timeTextView = (TextView) findViewById(R.id.timeText);
		timeButton = (Button) findViewById(R.id.updateTime);
		timeButton.setOnClickListener(updateListener);
	}

	private void JudgeRadio() {
		// "标清" checks radio0 and "高清" checks radio1. Any other value leaves both buttons as they
		// are.
		if ("标清".equals(videoSize)) {
			radioButton0.setChecked(true);
			radioButton1.setChecked(false);
		} else if ("高清".equals(videoSize)) {
			radioButton0.setChecked(false);
			radioButton1.setChecked(true);
		}
		// An unmatched bitrate checks the third button and an unmatched picture quality checks the
		// middle one. A first launch with empty preferences therefore selects those two.
		if ("300 K".equals(videoCode)) {
			radioButton_rate_0.setChecked(true);
		} else if ("500 K".equals(videoCode)) {
			radioButton_rate_1.setChecked(true);
		} else {
			radioButton_rate_2.setChecked(true);
		}
		if ("低清".equals(savepic)) {
			radioButton_pic_0.setChecked(true);
		} else if ("高清".equals(savepic)) {
			radioButton_pic_2.setChecked(true);
		} else {
			radioButton_pic_1.setChecked(true);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 离开界面时保存显示的四项，下次打开时显示并勾选
		MyPreferences.edit()
				.putString("videoSize", ratioTextView.getText().toString())
				.putString("videoCode", rateTextView.getText().toString())
				.putString("savepic", picTextView.getText().toString())
				.putString("time", timeTextView.getText().toString()).apply();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
