package com.garvavia.any.fangshan.view.gannan;

/**
 * 旅游：与新闻同一栏目界面
 */
public class TravelActivity extends NewsActivity {
}
