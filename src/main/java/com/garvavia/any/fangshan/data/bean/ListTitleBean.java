/*
 * One column from the node list; FirstXmlParser appends every address element to the list from
 * getAddress, which starts empty and is never replaced, so one node can carry several addresses in
 * file order.
 */
package com.garvavia.any.fangshan.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主节点列表中的一个栏目：名称、类型（数字）及其各页地址
 */
public class ListTitleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String attr;
	private List<String> address = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public List<String> getAddress() {
		return address;
	}
}
