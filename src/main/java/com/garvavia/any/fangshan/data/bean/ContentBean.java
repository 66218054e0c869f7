/*
 * Serializable holder for one entry's name, time, text and url, so it can travel as an Intent
 * extra and be written into ContentStore's files.
 */
package com.garvavia.any.fangshan.data.bean;

import java.io.Serializable;

/**
 * 内容页中的一条：标题、时间、正文及其页面地址
 */
public class ContentBean implements Serializable {

	/**
	 * The fixed id keeps saved lists readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String time;
	private String text;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
