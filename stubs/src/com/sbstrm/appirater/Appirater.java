/*
 * Stand-in for the Appirater rating prompt (com.sbstrm.appirater.Appirater), which no registry
 * here serves: it counts launches in shared preferences and, once the count reaches
 * LAUNCHES_UNTIL_PROMPT, asks once whether to rate the app; "Rate" opens the app's market page.
 */
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Appirater {

	public static final String PREFS_NAME = "appirater";
	public static final String LAUNCH_COUNT = "launch_count";
	public static final String PROMPTED = "prompted";
	public static final int LAUNCHES_UNTIL_PROMPT = 10;

	public static void appLaunched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(PROMPTED, false)) {
			return;
		}
		int launches = prefs.getInt(LAUNCH_COUNT, 0) + 1;
		prefs.edit().putInt(LAUNCH_COUNT, launches).commit();
		if (launches >= LAUNCHES_UNTIL_PROMPT) {
			prefs.edit().putBoolean(PROMPTED, true).commit();
			new AlertDialog.Builder(context)
					.setMessage("Rate this app?")
					.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + context.getPackageName())));
						}
					})
					.setNegativeButton("No, thanks", null)
					.show();
		}
	}
}
