/*
 * Drives the latest-tips list, the tip form and the tip settings screen through their views, then
 * checks the results through toasts, list row counts, the intents the activities start next, and
 * the tips the test server records. The first test feeds the list a group with two page paths. It
 * expects two rows, then four after one load-more, and then a no-more toast. The second test
 * expects an empty tip to be refused and a typed one to reach the server. The third test expects
 * the settings and update time chosen on one screen to appear on a new one.
 */
package com.garvavia.any.fangshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garvavia.any.fangshan.view.gannan.*;
import com.garvavia.any.fangshan.view.widget.XListView;
import com.garvavia.any.gannan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** S12-S14: latest tips, the tip form and its settings. */
public class TipTest extends AppTest {

	@Test
	public void latestTipsRefreshLoadMoreAndOpenTheForm() throws Exception {
		LatestRevelationsActivity latest = start(LatestRevelationsActivity.class,
				new Intent().putExtra("INEED", group(title("爆料", "/nodeXml/180_1.xml",
						"/nodeXml/180_2.xml"))));
		XListView list = latest.findViewById(R.id.content_listview);
		// The assertions imply that each of the two pages adds two rows: 2 after the first load
		// and 4 after one load-more, so a second load-more has no page left.
		idleUntil(() -> rows(list) == 2);
		// The count is taken before the pull so the wait below needs a new toast instead of
		// matching an earlier one.
		int toasts = ShadowToast.shownToastCount();
		// The pull is expected to leave the list from watchRequests empty, while still ending in
		// the success toast.
		assertEquals(List.of(), watchRequests(() -> pull(list)));
		idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		loadMore(list);
		idleUntil(() -> rows(list) == 4);
		// The test waits for every thread of that activity named with "loop" to finish before
		// asking for more, so the next load-more starts from a settled list.
		idleUntil(() -> threadsIn(LatestRevelationsActivity.class, "loop") == 0);
		loadMore(list);
		idleUntilToast("没有更多的信息可以加载了");
		// Position 3 is the fourth and last row, which the second page added.
		list.performItemClick(null, 3, 3);
		assertEquals("网友爆料井盖缺失", shownName(next(latest)));
		latest.findViewById(R.id.top_search).performClick();
		assertEquals(DroksActivity.class.getName(), next(latest).getComponent().getClassName());
		// A group with a title but no page paths is expected to give an empty list.
		LatestRevelationsActivity none = start(LatestRevelationsActivity.class,
				new Intent().putExtra("INEED", group(title("爆料"))));
		assertEquals(0, rows(none.findViewById(R.id.content_listview)));
	}

	@Test
	public void tipFormSendsTextRefusesEmptyAndOpensSettings() throws Exception {
		DroksActivity form = start(DroksActivity.class);
		EditText text = form.findViewById(R.id.droks_text);
		// The earlier size is kept so the new tip can be found at index sent, whatever earlier
		// tests left on the server.
		int sent = server.tips().size();
		// The empty-text refusal is read without waiting, so the toast is expected to appear at
		// once on click.
		form.findViewById(R.id.droks_send).performClick();
		assertEquals("爆料内容不能为空", ShadowToast.getTextOfLatestToast());
		text.setText("路口积水严重");
		form.findViewById(R.id.droks_send).performClick();
		idleUntilToast("爆料成功");
		assertEquals(sent + 1, server.tips().size());
		assertEquals("路口积水严重", server.tips().get(sent));
		form.findViewById(R.id.droks_setup).performClick();
		assertEquals(BrokeSetupActivity.class.getName(), next(form).getComponent().getClassName());
	}

	private static boolean checked(BrokeSetupActivity setup, int id) {
		return ((RadioButton) setup.findViewById(id)).isChecked();
	}

	@Test
	public void tipSettingsAreKeptAcrossVisitsAndUpdateShowsTheProgramTime() throws Exception {
		// A controller is used so this instance can be destroyed, which makes the next screen a
		// new activity that must read back the saved choices.
		ActivityController<BrokeSetupActivity> first = Robolectric
				.buildActivity(BrokeSetupActivity.class).setup();
		BrokeSetupActivity setup = first.get();
		setup.findViewById(R.id.radio0).performClick();
		setup.findViewById(R.id.radio_rate_0).performClick();
		setup.findViewById(R.id.radio_pic_0).performClick();
		assertEquals(List.of(), watchRequests(() -> setup.findViewById(R.id.updateTime).performClick()));
		idleUntilToast("栏目更新成功");
		String time = text(setup, R.id.timeText);
		// The pattern is a date and time, year-month-day hours:minutes:seconds, in full-width
		// brackets; the text is the failure message.
		assertTrue(time, time.matches("【\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d】"));
		first.pause().stop().destroy();

		BrokeSetupActivity again = start(BrokeSetupActivity.class);
		// These texts match the first radio of each group, which was clicked before leaving.
		assertEquals("标清", text(again, R.id.ratioText));
		assertEquals("300 K", text(again, R.id.rateText));
		assertEquals("低清", text(again, R.id.pictureText));
		assertEquals(time, text(again, R.id.timeText));
		assertTrue(checked(again, R.id.radio0) && !checked(again, R.id.radio1));
		assertTrue(checked(again, R.id.radio_rate_0) && checked(again, R.id.radio_pic_0));
		// With the server out of reach, the update is expected to end in the failure toast.
		whileUnreachable(() -> {
			again.findViewById(R.id.updateTime).performClick();
			idleUntilToast("栏目更新失败");
		});
	}
}
