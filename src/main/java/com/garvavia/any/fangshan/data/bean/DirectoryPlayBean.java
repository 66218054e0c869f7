/*
 * Plain holder for one live channel: DirectoryParser fills name and android_play_wifi from a
 * channel node, and TvInfoAdapter shows the name.
 */
package com.garvavia.any.fangshan.data.bean;

/**
 * 直播频道：名称及播放地址
 */
public class DirectoryPlayBean {

	private String name;
	private String android_play_wifi;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAndroid_play_wifi() {
		return android_play_wifi;
	}

	public void setAndroid_play_wifi(String android_play_wifi) {
		this.android_play_wifi = android_play_wifi;
	}
}
