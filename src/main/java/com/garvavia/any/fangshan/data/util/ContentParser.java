/*
 * Turns content pages into ContentBean lists by plugging into XmlItemParser: each content element
 * starts a new bean, and set copies its name, time, text and url children while other child tags
 * are ignored.
 */
package com.garvavia.any.fangshan.data.util;

import com.garvavia.any.fangshan.data.bean.ContentBean;

import java.io.InputStream;
import java.util.List;

/**
 * 内容页解析：每个 content 节点的 name、time、text、url
 */
public class ContentParser extends XmlItemParser<ContentBean> {

	public List<ContentBean> parserXml(String file) throws Exception {
		return parse(file, "content");
	}

	public List<ContentBean> parserXml(InputStream in) throws Exception {
		return parse(in, "content");
	}

	@Override
	protected ContentBean newItem() {
		return new ContentBean();
	}

	@Override
	protected void set(ContentBean bean, String tag, String text) {
		if ("name".equals(tag)) {
			bean.setName(text);
		} else if ("time".equals(tag)) {
			bean.setTime(text);
		} else if ("text".equals(tag)) {
			bean.setText(text);
		} else if ("url".equals(tag)) {
			bean.setUrl(text);
		}
	}
}
