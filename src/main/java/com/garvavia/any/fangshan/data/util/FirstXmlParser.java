/*
 * Builds the ListTitleBean column list from a node file through XmlItemParser. Each node element
 * starts a bean; name and attr are overwritten if they repeat, while every address child is
 * appended.
 */
package com.garvavia.any.fangshan.data.util;

import com.garvavia.any.fangshan.data.bean.ListTitleBean;

import java.util.List;

/**
 * 主节点列表解析：每个 node 的 name、attr 及一个或多个 address
 */
public class FirstXmlParser extends XmlItemParser<ListTitleBean> {

	public List<ListTitleBean> parserXml(String file) throws Exception {
		return parse(file, "node");
	}

	@Override
	protected ListTitleBean newItem() {
		return new ListTitleBean();
	}

	@Override
	protected void set(ListTitleBean bean, String tag, String text) {
		if ("name".equals(tag)) {
			bean.setName(text);
		} else if ("attr".equals(tag)) {
			bean.setAttr(text);
		} else if ("address".equals(tag)) {
			bean.getAddress().add(text);
		}
	}
}
