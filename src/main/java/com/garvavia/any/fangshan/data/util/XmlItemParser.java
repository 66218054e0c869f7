/*
 * Shared pull-parser loop for the three list formats: subclasses supply newItem and set, and parse
 * looks only at start tags.
 */
package com.garvavia.any.fangshan.data.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 三种 XML 格式的共同读法：每个 itemTag 节点生成一个实体，其子节点的文本交给 set
 */
abstract class XmlItemParser<T> {

	protected abstract T newItem();

	protected abstract void set(T item, String tag, String text);

	protected List<T> parse(String file, String itemTag) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			return parse(in, itemTag);
		} finally {
			in.close();
		}
	}

	/**
	 * Input is read as UTF-8. Each itemTag start adds a new item; any other start tag after it
	 * hands its trimmed text to set for that item, and tags before the first itemTag are skipped.
	 * nextText requires a text-only element, so a child that holds its own elements makes parsing
	 * throw.
	 */
	protected List<T> parse(InputStream in, String itemTag) throws Exception {
		List<T> list = new ArrayList<T>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		T item = null;
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser
				.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			if (itemTag.equals(parser.getName())) {
				item = newItem();
				list.add(item);
			} else if (item != null) {
				set(item, parser.getName(), parser.nextText().trim());
			}
		}
		return list;
	}
}
