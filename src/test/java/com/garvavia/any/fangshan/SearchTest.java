/*
 * Checks search. A hot-word cell or a typed keyword leads to ShowSearchActivity with three
 * matching beans under RESULT, and the search sends no request from the main thread. Empty input
 * is refused with an alert, and the clear button empties the field.
 */
package com.garvavia.any.fangshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.view.gannan.SearchActivity;
import com.garvavia.any.fangshan.view.gannan.ShowSearchActivity;
import com.garvavia.any.gannan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** S1, S2: hot words, typed search, the results list. */
public class SearchTest extends AppTest {

	/**
	 * Checks the results intent: its target, three beans, and each name containing keyword.
	 * Returns the beans for later clicks.
	 */
	@SuppressWarnings("unchecked")
	private static List<ContentBean> results(Intent intent, String keyword) {
		assertEquals(ShowSearchActivity.class.getName(), intent.getComponent().getClassName());
		List<ContentBean> found = (List<ContentBean>) intent.getSerializableExtra("RESULT");
		assertEquals(3, found.size());
		for (ContentBean bean : found) {
			assertTrue(bean.getName().contains(keyword));
		}
		return found;
	}

	@Test
	public void tappedHotWordIsSearchedAndAResultOpensDetail() throws Exception {
		home();
		SearchActivity search = start(SearchActivity.class);
		GridView grid = search.findViewById(R.id.search_gridview);
		idleUntil(() -> grid.getAdapter().getCount() == 3);
		// An empty list means the click sent no request from the main thread; nextStarted then
		// waits for the result to reach the looper.
		assertEquals(List.of(), watchRequests(() -> grid.performItemClick(null, 0, 0)));
		Intent intent = nextStarted(search);
		List<ContentBean> found = results(intent, "草原");
		ShowSearchActivity shown = start(ShowSearchActivity.class, intent);
		ListView list = shown.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		// The bean of the clicked row, at index 1, is the one passed to the detail screen.
		assertEquals(found.get(1).getName(), shownName(next(shown)));
	}

	@Test
	public void typedTextIsSearchedEmptyTextIsRefusedAndClearEmpties() throws Exception {
		SearchActivity search = start(SearchActivity.class);
		EditText field = search.findViewById(R.id.et_search_for);
		field.setText("赛马");
		assertEquals(List.of(), watchRequests(() -> search.findViewById(R.id.ib_search_btn).performClick()));
		results(nextStarted(search), "赛马");
		search.findViewById(R.id.top_search).performClick();
		// top_search shows the empty-text alert and starts no activity.
		assertEquals("搜索内容不能为空",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, next(search));
		field.setText("草原");
		// The field is given text first, so the clear button has something to empty.
		search.findViewById(R.id.ed_search_canbtn).performClick();
		assertEquals("", field.getText().toString());
	}
}
