/*
 * Runs the app once for a person to read. main runs showHome through JUnitCore with
 * preinstrumented jars off, prints any failure traces, and exits 0 on success or 1 otherwise.
 * showHome opens the launcher twice and prints its title, gallery names, focus title, bulletin,
 * grid cells, side menu groups, news rows and toast count.
 */
package com.garvavia.any.fangshan;

import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.view.gannan.NewsMainActivity;
import com.garvavia.any.gannan.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host does: Robolectric opens the manifest's launcher, NewsMainActivity,
 * against the stand-in server, waits for its first load and prints the home screen; then opens it
 * again as a returning user, whose news list is read from the stored copy.
 */
public class Start extends AppTest {

	public static void main(String[] args) {
		// The property is set before any test class runs.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void showHome() throws Exception {
		print("First start", home());
		// home() waits again for the gallery, so the second print also shows a filled screen.
		print("Returning user", home());
	}

	private static void print(String visit, NewsMainActivity home) {
		System.out.println("===== " + visit + ": " + text(home, R.id.top_title) + " =====");
		Adapter gallery = ((Gallery) home.findViewById(R.id.main_gallery)).getAdapter();
		for (int i = 0; i < gallery.getCount(); i++) {
			System.out.println("gallery: " + ((ContentBean) gallery.getItem(i)).getName());
		}
		System.out.println("focus title: " + text(home, R.id.ll_focus_title));
		System.out.println("bulletin: " + text(home, R.id.main_placard));
		Adapter grid = ((GridView) home.findViewById(R.id.main_gridview)).getAdapter();
		StringBuilder cells = new StringBuilder("grid:");
		for (int i = 0; i < grid.getCount(); i++) {
			// Grid items are printed by their toString().
			cells.append(' ').append(grid.getItem(i));
		}
		System.out.println(cells);
		ExpandableListView menu = home.findViewById(R.id.expand_tree_view);
		StringBuilder groups = new StringBuilder("side menu:");
		for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
			groups.append(' ').append(menu.getExpandableListAdapter().getGroup(i));
		}
		System.out.println(groups);
		ListView news = home.findViewById(R.id.main_content_listview);
		// The adapter check lets a screen with no news list print nothing; i + 1 skips the header
		// at position 0.
		for (int i = 0; news.getAdapter() != null && i < rows(news); i++) {
			ContentBean bean = (ContentBean) news.getAdapter().getItem(i + 1);
			System.out.println("news: " + bean.getName() + "  " + bean.getTime());
		}
		System.out.println("toasts: " + ShadowToast.shownToastCount() + ", latest: "
				+ ShadowToast.getTextOfLatestToast());
	}
}
