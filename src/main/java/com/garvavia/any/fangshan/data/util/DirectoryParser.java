/*
 * Turns a channel list file into DirectoryPlayBean items through XmlItemParser: each channel
 * element starts an item, and only its name and android_play_wifi children are kept, while other
 * children are read and dropped.
 */
package com.garvavia.any.fangshan.data.util;

import com.garvavia.any.fangshan.data.bean.DirectoryPlayBean;

import java.util.List;

/**
 * 直播频道列表解析：每个 channel 的 name 及 android_play_wifi
 */
public class DirectoryParser extends XmlItemParser<DirectoryPlayBean> {

	public List<DirectoryPlayBean> parserXml(String file) throws Exception {
		return parse(file, "channel");
	}

	@Override
	protected DirectoryPlayBean newItem() {
		return new DirectoryPlayBean();
	}

	@Override
	protected void set(DirectoryPlayBean bean, String tag, String text) {
		if ("name".equals(tag)) {
			bean.setName(text);
		} else if ("android_play_wifi".equals(tag)) {
			bean.setAndroid_play_wifi(text);
		}
	}
}
