package com.garvavia.any.fangshan.view.gannan;

/**
 * 广播直播：与电视直播同样播放 "path"，是一路音频流
 */
public class VideoPlayerBroastCast extends VideoPlayerActivity {
}
