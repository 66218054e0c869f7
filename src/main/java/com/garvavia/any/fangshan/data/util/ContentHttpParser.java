package com.garvavia.any.fangshan.data.util;

/**
 * 热词内容页解析，与内容页同一格式
 */
public class ContentHttpParser extends ContentParser {
}
