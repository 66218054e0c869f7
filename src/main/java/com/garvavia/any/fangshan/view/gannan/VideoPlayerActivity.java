/*
 * Plays the stream named by the path extra in a VideoView with standard media controls, under the
 * title extra; playback is requested right away in onCreate, so it starts as the screen opens.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garvavia.any.gannan.R;

/**
 * 直播播放：在 "title" 下播放 "path"
 */
public class VideoPlayerActivity extends TopBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		initTop(getIntent().getStringExtra("title"));
		VideoView videoView = (VideoView) findViewById(R.id.videoview);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("path"));
		videoView.start();
	}
}
