package com.garvavia.any.fangshan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.any.fangshan.data.bean.ContentBean;
import com.garvavia.any.fangshan.data.bean.ListTitleBean;
import com.garvavia.any.fangshan.view.gannan.NewsMainActivity;
import com.garvavia.any.gannan.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.StandInServer;

/** Runs the app under Robolectric against the stand-in server in stubs/ (its HTTP proxy). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * A single server is started when the class loads and is shared by every test subclass.
	 */
	protected static final StandInServer server = StandInServer.start();

	/** Idles the main looper until cond holds; fails after 10 s. */
	protected static void idleUntil(BooleanSupplier cond) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// idle only runs tasks already queued on the main looper. The short sleep lets
			// background threads post their results between passes.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** A step of a test, run while the server cannot be reached. */
	protected interface Step {
		void run() throws Exception;
	}

	/** Runs step with the proxy pointed at a closed port, so every request fails to connect. */
	protected static void whileUnreachable(Step step) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Nothing listens on port 1, so every proxied request fails to connect.
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
		} finally {
			// The port is restored even when the step throws, so later tests reach the server
			// again.
			System.setProperty("http.proxyPort", port);
		}
	}

	/**
	 * Runs step with the app's requests watched: those for one of the failing paths cannot
	 * connect. Returns the paths that were requested on this, the main, thread.
	 */
	protected static List<String> watchRequests(Step step, String... failing) throws Exception {
		// The main thread is captured before the step runs, so select can tell requests made on it
		// from those made on background threads.
		Thread main = Thread.currentThread();
		List<String> onMain = new CopyOnWriteArrayList<String>();
		ProxySelector all = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Thread.currentThread() == main) {
					onMain.add(uri.getPath());
				}
				// Failing paths go to the closed port. Every other request goes through the
				// selector that was in place before.
				return Arrays.asList(failing).contains(uri.getPath())
						? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)))
						: all.select(uri);
			}

			// Connection failures are left unreported. The failing request surfaces in the app as
			// its own error.
			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			step.run();
		} finally {
			// The previous selector is always put back, even if the step fails.
			ProxySelector.setDefault(all);
		}
		return onMain;
	}

	/** Live threads that are in method (such as sleep or loop) with a frame of owner's code. */
	protected static long threadsIn(Class<?> owner, String method) {
		// The method frame and the owner frame may be different frames. startsWith also matches
		// the owner's nested and anonymous classes, such as Owner$1.
		return Thread.getAllStackTraces().values().stream()
				.filter(stack -> Arrays.stream(stack).anyMatch(f -> f.getMethodName().equals(method))
						&& Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(owner.getName())))
				.count();
	}

	protected static void idleUntilToast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	/** The launcher, once its root list has been grouped and the home screen filled. */
	protected static NewsMainActivity home() throws InterruptedException {
		NewsMainActivity home = start(NewsMainActivity.class);
		// A non-null gallery adapter marks the point where the root list has been grouped and the
		// home screen filled.
		idleUntil(() -> ((Gallery) home.findViewById(R.id.main_gallery))
				.getAdapter() != null);
		return home;
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The next activity that activity starts, once the main looper has got to it. */
	protected static Intent nextStarted(Activity activity) throws InterruptedException {
		// peek leaves the intent queued, so next can still take it.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return next(activity);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String shownName(Intent detail) {
		return ((ContentBean) detail.getSerializableExtra("SHOWBEAN")).getName();
	}

	protected static ListTitleBean title(String name, String... addresses) {
		ListTitleBean bean = new ListTitleBean();
		bean.setName(name);
		for (String address : addresses) {
			bean.getAddress().add(address);
		}
		return bean;
	}

	protected static ArrayList<ListTitleBean> group(ListTitleBean... beans) {
		ArrayList<ListTitleBean> list = new ArrayList<ListTitleBean>();
		for (ListTitleBean bean : beans) {
			list.add(bean);
		}
		return list;
	}

	/**
	 * Scrolls an XListView to its top, drags it down and lets go. Two moves, as a finger makes: a
	 * row or footer under the finger keeps the first, and the list takes the drag over from there.
	 */
	protected static void pull(ListView list) throws InterruptedException {
		idleUntil(() -> {
			// Each pass scrolls up one list height until the header, position 0, is the first
			// visible row.
			list.scrollListBy(-list.getHeight());
			return list.getFirstVisiblePosition() == 0;
		});
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// From the press at y 10, the finger travels 390 px in all and 200 px in the last move
		// alone. Either is past the refresh distance at density 1, which is 60 px.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** Clicks an XListView's "查看更多" footer. */
	protected static void loadMore(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the adapter's last position, and getView hands back the footer view
		// itself, so clicking it runs XListView's footer listener.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	/** Rows of an XListView, header and footer left out. */
	protected static int rows(ListView list) {
		// The wrapped adapter counts only data rows; the header and footer belong to
		// HeaderViewListAdapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
