package com.garvavia.any.fangshan.data.util;

/**
 * 搜索结果解析：搜索接口以内容页格式应答，parserXml(InputStream) 读取应答流
 */
public class SearchParser extends ContentParser {
}
