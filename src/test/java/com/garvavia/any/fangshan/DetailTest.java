/*
 * Checks the detail screen and what it stores. A ContentBean passed as SHOWBEAN is shown, kept in
 * history once however often it opens, kept in the collection when collected, and handed to the
 * share screen, whose four buttons each start a chooser. It also checks that each setup row opens
 * its screen.
 */
package com.garvavia.any.fangshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.view.gannan.*;
import com.garvavia.any.gannan.R;

import org.junit.Test;

/** S3, S4, S6: detail, its history and collection, and sharing. */
public class DetailTest extends AppTest {

	/**
	 * Builds the intent the detail screen reads: a bean with only its name and URL set.
	 */
	private static Intent detail(String name, String url) {
		ContentBean bean = new ContentBean();
		bean.setName(name);
		bean.setUrl(url);
		return new Intent().putExtra("SHOWBEAN", bean);
	}

	/**
	 * History and collection are read by opening their screens fresh, so what they show has
	 * outlived the detail screens above.
	 */
	private static ListView stored(Class<? extends TopBarActivity> screen) {
		return start(screen).findViewById(R.id.listview);
	}

	@Test
	public void detailIsKeptInHistoryOnceAndCollectedAndShared() throws Exception {
		ShowDetialActivity first = start(ShowDetialActivity.class, detail("甲", "/content/a.html"));
		assertEquals("甲", text(first, R.id.detail_name));
		first.findViewById(R.id.detail_collect).performClick();
		first.findViewById(R.id.detail_share).performClick();
		Intent share = next(first);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("甲", share.getStringExtra("data"));
		assertEquals("/content/a.html", share.getStringExtra("shareurl"));
		start(ShowDetialActivity.class, detail("乙", "/content/b.html"));
		// Reopening 甲 leaves history at two entries, one per bean.
		start(ShowDetialActivity.class, detail("甲", "/content/a.html"));

		ListView history = stored(ShowHistoryActivity.class);
		assertEquals(2, history.getAdapter().getCount());
		history.performItemClick(null, 1, 1);
		// The history screen is the list's context, and its next started intent carries the
		// clicked bean.
		assertEquals("乙", shownName(next((android.app.Activity) history.getContext())));
		ListView collection = stored(ShowCollectionActivity.class);
		assertEquals(1, collection.getAdapter().getCount());
		assertEquals("甲", ((ContentBean) collection.getAdapter().getItem(0)).getName());
	}

	@Test
	public void eachPlatformSharesThroughTheShareSheetAndCancelCloses() throws Exception {
		int[] buttons = { R.id.btn_share_xinlang, R.id.btn_share_tencent,
				R.id.btn_share_weixin, R.id.btn_share_weixinWeb };
		String[] platforms = { "SinaWeibo", "TencentWeibo", "Wechat", "WechatMoments" };
		Intent intent = new Intent().putExtra("data", "甲").putExtra("shareurl", "/content/a.html");
		// buttons[i] and platforms[i] pair by index.
		for (int i = 0; i < 4; i++) {
			ShareActivity share = start(ShareActivity.class, intent);
			share.findViewById(buttons[i]).performClick();
			Intent chooser = next(share);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals(platforms[i], chooser.getStringExtra(Intent.EXTRA_TITLE));
			String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
					.getStringExtra(Intent.EXTRA_TEXT);
			// The share URL is relative, yet the text ends with a host in front of it, and the
			// name is wrapped in 《》.
			assertTrue(text, text.contains("《甲》") && text.endsWith("http://media.example:81/content/a.html"));
			assertTrue(share.isFinishing());
		}
		ShareActivity share = start(ShareActivity.class, intent);
		share.findViewById(R.id.btn_cancel).performClick();
		assertTrue(share.isFinishing());
		// Cancel finishes the screen without starting anything.
		assertEquals(null, next(share));
	}

	@Test
	public void setupRowsOpenTheirScreens() throws Exception {
		SetupActivity setup = start(SetupActivity.class);
		int[] rows = { R.id.collect_layout, R.id.history_layout, R.id.about_layout, R.id.searchLayout };
		Class<?>[] screens = { ShowCollectionActivity.class, ShowHistoryActivity.class,
				AboutOurActivity.class, SearchActivity.class };
		for (int i = 0; i < rows.length; i++) {
			setup.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next(setup).getComponent().getClassName());
		}
		AboutOurActivity about = start(AboutOurActivity.class);
		// The about text comes from a string resource, so this check follows any change to it.
		assertEquals(about.getString(R.string.about_text), text(about, R.id.page_text));
		assertEquals("敬请期待", text(start(ExpectActivity.class), R.id.top_title));
	}
}
