/*
 * Covers watching a page. Confirming the watch dialog finishes the app, stores channel and page,
 * and starts WatchService, which checks the page on a thread named "watch" every CHECK_INTERVAL
 * ms. An unchanged page posts nothing; a changed one posts one notification and stops the service,
 * and the next launch opens the watched page. Launching the app also stops a running watch and
 * ends its thread.
 */
package com.zennetor.texttv;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zennetor.tt.library.database.DataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class WatchTest extends AppTestBase {

	/**
	 * Opens page 101, confirms the watch dialog and destroys the activity. It then creates the
	 * service from the recorded intent by hand, since Robolectric only records started services
	 * and does not run them.
	 */
	private Intent watchPage101() {
		launch();
		waitForPage(100, 1);
		followLink("http://www.zdf.de/ZDFtext/xml/100/101.xml");
		waitForPage(101, 1);
		shadowOf(activity).clickMenuItem(R.id.watch);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(WatchService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(WatchService.class, started).create().startCommand(0, 1);
		assertTrue(WatchService.running);
		return started;
	}

	/**
	 * Finds the looper of the service's thread by its name; the test fails if no such thread
	 * exists.
	 */
	private static Looper watchLooper() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().equals("watch")) {
				return looper;
			}
		}
		throw new AssertionError("no watch thread");
	}

	@Test
	public void changedPageGivesOneNotificationAndTheNextStartOpensIt() throws Exception {
		watchPage101();
		assertEquals("zdf", DataHelper.selectParameterStringValueByName("watch_channel"));
		assertEquals(101, DataHelper.selectParameterIntValueByName("watch_page"));
		Looper watch = watchLooper();
		// Runs what the watch thread has ready, then advances its clock by one interval so a check
		// runs against the unchanged file.
		shadowOf(watch).idle();
		shadowOf(watch).idleFor(Duration.ofMillis(WatchService.CHECK_INTERVAL));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("unchanged page", shadowOf(manager).getAllNotifications().isEmpty());

		// Changing the file makes the next check, one interval later, see a difference.
		write("www.zdf.de/ZDFtext/xml/100/101.xml", "<page>changed</page>");
		shadowOf(watch).idleFor(Duration.ofMillis(WatchService.CHECK_INTERVAL));
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		// The title is the channel name, two spaces, the page, " / " and the sub page.
		assertEquals("ZDF  101 / 1", shadowOf(notifications.get(0)).getContentTitle().toString());
		// The service stops after this single notification, so no later check can post again.
		assertFalse(WatchService.running);

		// Structured content so the page shows text; the launch opens 101 rather than 100 because
		// the watch data is still stored.
		write("www.zdf.de/ZDFtext/xml/100/101.xml", "<page><content type=\"structured\">Geaenderte Meldung 101</content></page>");
		launch();
		waitForPage(101, 1);
		assertTrue(shown().contains("Geaenderte Meldung"));
	}

	@Test
	public void startingTheAppStopsTheWatch() throws InterruptedException {
		watchPage101();
		// Keeps the thread, so the test can wait for it to end once the app starts.
		Thread watch = watchLooper().getThread();
		launch();
		assertFalse(WatchService.running);
		// Waits up to five seconds for the watch thread to end before checking it.
		watch.join(5000);
		assertFalse(watch.isAlive());
	}
}
