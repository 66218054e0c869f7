/*
 * Drives the launcher, NewsMainActivity, under Robolectric after home() has waited for its gallery
 * to fill. It covers the focus gallery and its indicators, the timed bulletin, the news
 * XListView's refresh and paging, the case with no stored list, thread cleanup on close, the grid
 * and side menu targets, and the back key. Click tests read each started intent with next() and
 * check its activity class and the first title of its INEED group.
 */
package com.garvavia.any.fangshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvavia.any.fangshan.data.bean.ListTitleBean;
import com.garvavia.any.fangshan.view.gannan.*;
import com.garvavia.any.gannan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** H1-H7: the launcher as a user meets it. */
public class HomeTest extends AppTest {

	@Test
	public void galleryShowsGroup101WithOneIndicatorPerItem() throws Exception {
		NewsMainActivity home = home();
		LinearLayout dots = home.findViewById(R.id.ll_focus_indicator_container);
		// There is one indicator dot per gallery item, so the gallery holds three items.
		assertEquals(3, dots.getChildCount());
		Gallery gallery = home.findViewById(R.id.main_gallery);
		gallery.setSelection(1);
		idleUntil(() -> "新城区环线公路全线通车".equals(text(home, R.id.ll_focus_title)));
		assertEquals(R.drawable.ic_focus_select,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_focus,
				shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		gallery.performItemClick(null, 1, 1);
		assertEquals("新城区环线公路全线通车", shownName(next(home)));
	}

	@Test
	public void bulletinOpensTheCurrentItemAndStepsEverySixSeconds() throws Exception {
		NewsMainActivity home = home();
		home.findViewById(R.id.main_placard).performClick();
		assertEquals("市政府召开经济工作会议", shownName(next(home)));
		// The bulletin steps in real time, not on the looper; 7300 ms is past one six-second step
		// and short of two.
		Thread.sleep(7300);
		home.findViewById(R.id.main_placard).performClick();
		assertEquals("本地冬季旅游线路发布", shownName(next(home)));
	}

	@Test
	public void newsListRefreshesLoadsMoreAndOpensDetail() throws Exception {
		NewsMainActivity home = home();
		ListView list = home.findViewById(R.id.main_content_listview);
		assertEquals(3, rows(list));
		pull(list);
		idleUntilToast("更新完成！");
		assertEquals(3, rows(list));
		loadMore(list);
		// Each load more adds two rows: 3, then 5, then 7, and then the no-more toast.
		idleUntil(() -> rows(list) == 5);
		loadMore(list);
		idleUntil(() -> rows(list) == 7);
		loadMore(list);
		idleUntilToast("没有更多的信息可以加载了");
		// Position 6 is the sixth data row, after the header at 0.
		list.performItemClick(null, 6, 6);
		assertEquals("那达慕赛马比赛圆满落幕", shownName(next(home)));
		pull(list);
		// A refresh returns to the first three rows, and paging starts over at five.
		idleUntil(() -> rows(list) == 3);
		loadMore(list);
		idleUntil(() -> rows(list) == 5);
	}

	@Test
	public void noStoredListShowsTheNothingYetToast() throws Exception {
		whileUnreachable(() -> {
			start(NewsMainActivity.class);
			// No request connects and no list is stored, which gives this toast.
			idleUntilToast("亲，暂无内容加载，请过会重新打开。");
		});
	}

	@Test
	public void listWithNoStoredCopyAtOpenIsFilledByALaterRefresh() throws Exception {
		List<NewsMainActivity> opened = new ArrayList<NewsMainActivity>();
		// Only the news list's node fails, so the gallery still fills and home() returns. The
		// opened list carries the activity out of the lambda.
		watchRequests(() -> {
			opened.add(home());
			idleUntilToast("亲，暂无内容加载，请过会重新打开。");
		}, "/nodeXml/102_1.xml");
		ListView list = opened.get(0).findViewById(R.id.main_content_listview);
		// With the server reachable again, a pull fills the empty list.
		pull(list);
		idleUntilToast("更新完成！");
		assertEquals(3, rows(list));
	}

	@Test
	public void closingHomeEndsItsHourlyReloadThread() throws Exception {
		// Sleeping threads in the launcher's code are counted before and after, so the check sees
		// one started by setup and ended by destroy.
		long before = threadsIn(NewsMainActivity.class, "sleep");
		ActivityController<NewsMainActivity> home = Robolectric
				.buildActivity(NewsMainActivity.class).setup();
		idleUntil(() -> ((Gallery) home.get().findViewById(R.id.main_gallery)).getAdapter() != null
				&& threadsIn(NewsMainActivity.class, "sleep") == before + 1);
		home.pause().stop().destroy();
		idleUntil(() -> threadsIn(NewsMainActivity.class, "sleep") == before);
	}

	@SuppressWarnings("unchecked")
	private static String firstTitle(Intent intent) {
		List<ListTitleBean> group = (List<ListTitleBean>) intent.getSerializableExtra("INEED");
		return group == null ? null : group.get(0).getName();
	}

	@Test
	public void gridCellsOpenTheirScreensWithTheirGroups() throws Exception {
		NewsMainActivity home = home();
		Class<?>[] screens = { AffairsActivity.class, NewsActivity.class,
				DemandActivity.class, LiveActivity.class, WebForumActivity.class,
				WebForumActivity.class, LatestRevelationsActivity.class,
				SpecialTopicActivity.class, TravelActivity.class, TwiceActivity.class,
				AffairsActivity.class, SetupActivity.class, WebForumActivity.class,
				WebForumActivity.class, ExpectActivity.class, BusActivity.class,
				ExpectActivity.class, ExpectActivity.class, ExpectActivity.class,
				ExpectActivity.class };
		// This array is shorter than screens: cells 12 to 19 expect no group, and the two web
		// cells at 4 and 5 carry none either.
		String[] groups = { "政务", "新闻", "电视点播", "直播", null, null, "爆料", "专题专访",
				"旅游", "二套", "娱乐", "手机台" };
		GridView grid = home.findViewById(R.id.main_gridview);
		assertEquals(20, grid.getAdapter().getCount());
		for (int i = 0; i < 20; i++) {
			grid.performItemClick(null, i, i);
			Intent intent = next(home);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(i < groups.length ? groups[i] : null, firstTitle(intent));
		}
	}

	@Test
	public void sideMenuGroupsOpenTheirScreensWithTheirGroups() throws Exception {
		NewsMainActivity home = home();
		Class<?>[] screens = { NewsActivity.class, DemandActivity.class,
				AirDemandActivity.class, LiveActivity.class, SpecialTopicActivity.class,
				NewsMainActivity.class, DroksActivity.class, SetupActivity.class };
		String[] groups = { "新闻", "电视点播", "新闻广播", "直播", "专题报道", "新闻", null, "手机台" };
		ExpandableListView menu = home.findViewById(R.id.expand_tree_view);
		assertEquals(8, menu.getExpandableListAdapter().getGroupCount());
		for (int i = 0; i < 8; i++) {
			// Index 5 reopens the launcher itself, and index 6 carries no group.
			menu.performItemClick(null, i, i);
			Intent intent = next(home);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(groups[i], firstTitle(intent));
		}
		// After all eight clicks, the application flag reads 1.
		assertEquals(1, ((AllSatecation) home.getApplication()).getBiaoshiguangbo());
	}

	@Test
	public void searchButtonOpensSearchAndBackTwiceCloses() throws Exception {
		NewsMainActivity home = home();
		home.findViewById(R.id.top_search).performClick();
		assertEquals(SearchActivity.class.getName(), next(home).getComponent().getClassName());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only toasts; the second finishes the launcher.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
