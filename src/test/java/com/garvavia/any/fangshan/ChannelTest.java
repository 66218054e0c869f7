/*
 * Checks the channel screens under Robolectric. Each test starts a screen with an INEED group of
 * titles and node paths, and waits on the main looper for the rows the server returns. It then
 * clicks and checks the next started intent, the shown title or a toast. Paged lists are counted
 * with rows(), which leaves out the XListView header and footer.
 */
package com.garvavia.any.fangshan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.garvavia.any.fangshan.view.gannan.*;
import com.garvavia.any.fangshan.view.widget.XListView;
import com.garvavia.any.gannan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** S8-S11, S15: live channels, broadcast on demand, special topics, columns, web entries. */
public class ChannelTest extends AppTest {

	@Test
	public void liveChannelsPlayTvAndRadio() throws Exception {
		LiveActivity live = start(LiveActivity.class,
				new Intent().putExtra("INEED", group(title("直播", "/nodeXml/121_1.xml"))));
		ListView list = live.findViewById(R.id.lv_directory_list);
		idleUntil(() -> list.getAdapter().getCount() == 2);
		// next() takes each started intent once, so the radio row is checked before the TV row is
		// clicked.
		list.performItemClick(null, 1, 1);
		assertEquals(VideoPlayerBroastCast.class.getName(), next(live).getComponent().getClassName());
		list.performItemClick(null, 0, 0);
		Intent tv = next(live);
		VideoPlayerActivity player = start(VideoPlayerActivity.class, tv);
		assertEquals("综合电视频道", text(player, R.id.top_title));
		assertEquals("http://live.broadcaster.example/tv1.m3u8",
				shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoPath());
	}

	/**
	 * Two titles give two rows. Clicking a row opens the pages screen for that title's addresses;
	 * the screen is started from the captured intent and returned once its first page has two
	 * rows.
	 */
	private static AirDemandPagesActivity pages(Class<? extends AirDemandActivity> screen,
			int row) throws Exception {
		AirDemandActivity titles = start(screen, new Intent().putExtra("INEED",
				group(title("新闻广播", "/nodeXml/141_1.xml", "/nodeXml/141_2.xml"),
						title("音乐广播", "/nodeXml/141_3.xml", "/nodeXml/141_4.xml"))));
		ListView list = titles.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, row, row);
		AirDemandPagesActivity pages = start(AirDemandPagesActivity.class, next(titles));
		idleUntil(() -> rows(pages.findViewById(R.id.demand_page_listview)) == 2);
		return pages;
	}

	@Test
	public void broadcastPagesLoadMoreUntilNoMoreAndOpenDetail() throws Exception {
		((AllSatecation) RuntimeEnvironment.getApplication()).setBiaoshiguangbo(1);
		AirDemandPagesActivity pages = pages(AirDemandActivity.class, 0);
		assertEquals("广播点播", text(pages, R.id.top_title));
		XListView list = pages.findViewById(R.id.demand_page_listview);
		loadMore(list);
		idleUntil(() -> rows(list) == 4);
		loadMore(list);
		idleUntilToast("没有更多的信息可以加载了");
		// Position 4 is the fourth data row, since the header holds position 0.
		list.performItemClick(null, 4, 4);
		assertEquals("天气预报播报", shownName(next(pages)));
		// A refresh drops the loaded pages back to the first, and load more then starts again from
		// two rows.
		pull(list);
		idleUntil(() -> rows(list) == 2);
		loadMore(list);
		idleUntil(() -> rows(list) == 4);
	}

	@Test
	public void closedPagesEndTheirTimedRefreshThread() throws Exception {
		// Counts only threads sleeping in this screen's code, so threads from other screens don't
		// change the count.
		long before = threadsIn(AirDemandPagesActivity.class, "sleep");
		ActivityController<AirDemandPagesActivity> pages = Robolectric.buildActivity(
				AirDemandPagesActivity.class, new Intent().putExtra("INEED",
						title("新闻广播", "/nodeXml/141_1.xml"))).setup();
		idleUntil(() -> threadsIn(AirDemandPagesActivity.class, "sleep") == before + 1);
		pages.pause().stop().destroy();
		idleUntil(() -> threadsIn(AirDemandPagesActivity.class, "sleep") == before);
	}

	@Test
	public void specialTopicPagesShowMissingPageAndFailedRefreshToasts() throws Exception {
		AirDemandPagesActivity pages = pages(SpecialTopicActivity.class, 1);
		assertEquals("专题", text(pages, R.id.top_title));
		XListView list = pages.findViewById(R.id.demand_page_listview);
		loadMore(list);
		// The second title's next page is not on the server, which gives this toast.
		idleUntilToast("很抱歉,没加载到最新信息!");
		whileUnreachable(() -> {
			pull(list);
			idleUntilToast("更新失败");
		});
		// A failed refresh keeps the two rows already shown.
		assertEquals(2, rows(list));
	}

	@Test
	public void columnShowsItsFirstTitlesFirstPage() throws Exception {
		NewsActivity news = start(NewsActivity.class, new Intent().putExtra("INEED",
				group(title("新闻", "/nodeXml/111_1.xml"))));
		assertEquals("新闻", text(news, R.id.top_title));
		ListView list = news.findViewById(R.id.listview);
		idleUntil(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 2, 2);
		assertEquals("冬季森林防火检查展开", shownName(next(news)));
		Intent movie = new Intent().putExtra("statu", "movie").putExtra("INEED",
				group(title("娱乐", "/nodeXml/none.xml")));
		// The statu extra, not the group name, picks the title: the same intent with statu set to
		// affairs shows a different one.
		assertEquals("娱乐", text(start(AffairsActivity.class, movie), R.id.top_title));
		idleUntilToast("刷新失败");
		assertEquals("政务", text(start(AffairsActivity.class, movie.putExtra("statu", "affairs")),
				R.id.top_title));
	}

	@Test
	public void webEntriesLoadTheirPages() throws Exception {
		WebForumActivity forum = start(WebForumActivity.class, new Intent()
				.putExtra("flag", "forum").putExtra("url", "http://sq.citynews.example"));
		assertEquals("论坛", text(forum, R.id.top_title));
		assertEquals("http://sq.citynews.example",
				shadowOf((WebView) forum.findViewById(R.id.webview)).getLastLoadedUrl());
		// Bus needs no extras; it loads its own fixed address.
		BusActivity bus = start(BusActivity.class);
		assertEquals("http://m.citynews.example/bus.shtml",
				shadowOf((WebView) bus.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
