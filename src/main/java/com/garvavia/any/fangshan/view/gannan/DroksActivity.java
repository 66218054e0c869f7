/*
 * Tip screen: the send button trims the text and, if it is not empty, posts it in a background
 * AsyncTask; clearing the field and the result toast happen back on the main thread in
 * onPostExecute. The setup button opens BrokeSetupActivity.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvavia.any.fangshan.data.util.SendRequestManager;
import com.garvavia.any.gannan.R;

/**
 * 爆料：把输入的内容发送到爆料服务器；设置按钮打开爆料设置
 */
public class DroksActivity extends TopBarActivity {

	private EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.droks);
		initTop("我要爆料");
		text = (EditText) findViewById(R.id.droks_text);
		findViewById(R.id.droks_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = text.getText().toString().trim();
				// Whitespace-only input trims to empty and is rejected here without sending a
				// request.
				if ("".equals(content)) {
					Toast.makeText(DroksActivity.this, "爆料内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					new SendTask().execute(content);
				}
			}
		});
		findViewById(R.id.droks_setup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DroksActivity.this, BrokeSetupActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	private class SendTask extends AsyncTask<String, Object, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the main thread, as network calls on Android must; the trimmed text is the
			// only parameter.
			return SendRequestManager.sendBrokeRequest("http://phone.broadcaster.example:8282",
					params[0]);
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			// The field is cleared only after a confirmed send, so the text of a failed tip stays
			// for another try.
			if (sent) {
				text.setText("");
			}
			Toast.makeText(DroksActivity.this, sent ? "爆料成功" : "爆料失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
