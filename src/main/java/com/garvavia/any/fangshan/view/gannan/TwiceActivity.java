package com.garvavia.any.fangshan.view.gannan;

/**
 * 二套：与新闻同一栏目界面
 */
public class TwiceActivity extends NewsActivity {
}
