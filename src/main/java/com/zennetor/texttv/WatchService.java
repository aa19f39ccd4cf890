/*
 * Polls one page from a started service and notifies once its text changes. onStartCommand records
 * the watched page, builds its URL and starts a HandlerThread; its Handler first reads the
 * baseline text, then runs check every CHECK_INTERVAL. check compares each new read with the
 * baseline, and the first differing non-null text posts a notification and calls stopService,
 * which clears the handler's queue, quits the thread and stops the service. pageUnderWatch and
 * pageInfo must be set before the service is started, and the static running flag makes a second
 * start a no-op while a watch runs.
 */
package com.zennetor.texttv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.zennetor.tt.library.Cache;
import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.PageChanger;
import com.zennetor.tt.library.channel.ChannelParser;
import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Http;
import com.zennetor.tt.library.unit.Page;

/**
 * Reads the watched page again and again; when its text has changed, posts a notification that
 * opens the app and stops watching.
 */
public class WatchService extends Service {

	/**
	 * One minute in milliseconds: the gap between reads.
	 */
	public static final long CHECK_INTERVAL = 60 * 1000;
	private static final String NOTIFICATION_CHANNEL = "watch";

	public static boolean running;
	public static Page pageUnderWatch;
	public static String pageInfo;

	/**
	 * Lets the static stopService reach the running service; stopService clears it.
	 */
	private static WatchService instance;
	private HandlerThread thread;
	private Handler handler;
	private String url;
	private String firstText;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while a watch runs is ignored, so the first watch and its baseline stay in
		// force.
		if (running) {
			return START_NOT_STICKY;
		}
		running = true;
		instance = this;
		// The app's exit stopped all page reads; the watch reads on its own.
		PageChanger.stopThread = false;
		DataHelper.updateWatchData(Channel.channel.id, pageUnderWatch.pageNumber, pageUnderWatch.subPageNumber);
		url = ChannelParser.composeUrl(pageUnderWatch.pageNumber, pageUnderWatch.subPageNumber);
		// Reads run on their own thread, since Android does not allow network calls on the main
		// thread.
		thread = new HandlerThread("watch");
		thread.start();
		handler = new Handler(thread.getLooper());
		handler.post(new Runnable() {
			public void run() {
				firstText = read();
				handler.postDelayed(check, CHECK_INTERVAL);
			}
		});
		return START_NOT_STICKY;
	}

	private final Runnable check = new Runnable() {
		public void run() {
			String text = read();
			// A failed first read leaves firstText null, and the next successful read becomes the
			// baseline instead of counting as a change. A failed later read is skipped, e.g.
			// baseline "A" then reads null and "A" keep polling, and a read "B" notifies.
			if (firstText == null) {
				firstText = text;
			} else if (text != null && !text.equals(firstText)) {
				notifyChange();
				// return skips the reschedule, and stopService also removes any check already
				// queued.
				stopService();
				return;
			}
			handler.postDelayed(check, CHECK_INTERVAL);
		}
	};

	private String read() {
		try {
			// Any exception turns into null, which check treats as no result.
			return Http.executeHttpGet(url, Cache.conMgr);
		} catch (Exception e) {
			return null;
		}
	}

	private void notifyChange() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not make a second one, so this can run
		// on every notice; the channel is named after pageInfo.
		manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, pageInfo, NotificationManager.IMPORTANCE_DEFAULT));
		// Tapping the notice opens ATextTv; FLAG_UPDATE_CURRENT makes a pending intent with
		// request code 0 carry this intent's data.
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, ATextTv.class),
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL)
				.setSmallIcon(R.drawable.atexttv_watch)
				.setContentTitle(pageInfo)
				.setContentText(I18n.labels.getProperty("pageChanged"))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		// The id is fixed at 1, so a newer notice replaces the previous one.
		manager.notify(1, notification);
	}

	/** Ends the checks and the service. */
	public static void stopService() {
		// running is cleared even when no instance exists, so a later start is accepted.
		running = false;
		WatchService service = instance;
		instance = null;
		if (service != null) {
			// Drops queued checks, then ends the looper thread and the service.
			service.handler.removeCallbacksAndMessages(null);
			service.thread.quit();
			service.stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
