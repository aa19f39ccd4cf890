/*
 * Base for the Robolectric app tests. Before each test it copies stubs/pages into a temporary
 * folder, builds a StandInServer over that copy, calls useAsProxy and resets static state that
 * outlives a test in the same JVM. Tests start ATextTv with launch, act through enter, clickRow,
 * followLink and touch, and then use the wait helpers, which idle the main looper and poll static
 * flags until page loads report finished. After each test it waits for running tasks before
 * stopping the server, so no load is still running when the server goes away.
 */
package com.zennetor.texttv;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;

import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Page;
import com.zennetor.tt.library.unit.ScreenComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on a copy of stubs/pages and launches ATextTv as the host does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected File pages;
	protected StandInServer server;
	protected ActivityController<ATextTv> controller;
	protected ATextTv activity;

	@Before
	public void startServer() throws IOException {
		pages = tmp.newFolder("pages");
		Path source = Paths.get("stubs/pages");
		// Files.walk lists a folder before its contents, so each directory exists before the files
		// inside are copied; relativize keeps the layout under pages.
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = pages.toPath().resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
		server = new StandInServer(pages);
		server.useAsProxy();
		// Static fields outlive a test, so each test starts with no database handle, no running
		// watch and an empty task list.
		DataHelper.db = null;
		WatchService.running = false;
		Page.asynctaskList.clear();
	}

	@After
	public void stopServer() {
		waitForTasks();
		server.stop();
	}

	/**
	 * Writes under the copied folder, creating parent folders; ControlServerTest puts control
	 * files here before launching.
	 */
	protected void write(String path, String text) throws IOException {
		File file = new File(pages, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	protected ATextTv launch() {
		// setup takes the activity through create, start and resume; waiting for the tasks lets
		// the start-up page load finish before the test acts.
		controller = Robolectric.buildActivity(ATextTv.class).setup();
		activity = controller.get();
		waitForTasks();
		return activity;
	}

	protected static void idle() {
		// Runs the work queued on the main looper now, which delivers results that background
		// tasks posted there.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Polls up to 400 times, 25 ms apart, so about ten seconds plus idling time, then a final
		// assert fails the test if the condition still does not hold.
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/** Waits until every page load has finished. */
	protected static void waitForTasks() {
		// A task that has not started or is still running keeps this false; with an empty list it
		// holds as soon as no page change is flagged.
		waitFor(() -> !Page.changingPage && Page.asynctaskList.stream().allMatch(t -> t.getStatus() == AsyncTask.Status.FINISHED));
	}

	/** Waits until the given page shows. */
	protected void waitForPage(int page, int subPage) {
		// The action bar title has the form "page (subpage)", e.g. "100 (1)".
		waitFor(() -> !Page.changingPage && title().equals(page + " (" + subPage + ")"));
	}

	protected String title() {
		CharSequence title = activity.getActionBar().getTitle();
		return title == null ? "" : title.toString();
	}

	/** The html last loaded into the page's web view. */
	protected static String shown() {
		ShadowWebView.LoadDataWithBaseURL data = shadowOf(ScreenComponent.webview).getLastLoadDataWithBaseURL();
		// Returns an empty string when nothing was loaded yet, so callers can use contains without
		// a null check.
		return data == null || data.data == null ? "" : data.data;
	}

	/** Follows a link of the shown page as the web view hands it on. */
	protected static void followLink(String url) {
		// Hands the url to the app's WebViewClient the way the web view passes on a link click.
		CommonVariables.webviewclient.shouldOverrideUrlLoading(ScreenComponent.webview, url);
	}

	/** Types the text into the latest dialog's field and presses its positive button. */
	protected static void enter(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Clicks the row of the list that shows the text. */
	protected static void clickRow(ListView list, String text) {
		// Creates the list rows first, so positions and clicks can be used on the list.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(text)) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		fail("no row " + text);
	}

	protected static void touch(float[][] points, long stepMillis) {
		long start = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// The first point is DOWN, the last UP, the others MOVE, stepMillis apart, which sets
			// the speed the gesture detector sees, e.g. three points at 10 ms give DOWN at 0, MOVE
			// at 10 and UP at 20. A single point sends only DOWN.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(start, start + i * stepMillis, action, points[i][0], points[i][1], 0);
			ScreenComponent.webview.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
