package com.garvavia.any.fangshan.view.gannan;

/**
 * 电视点播：与新闻同一栏目界面
 */
public class DemandActivity extends NewsActivity {
}
