/*
 * Wraps one Google Analytics tracker in static state: initTracker builds an instance whose
 * constructor picks a tracker ID by proVersion, stores it as the shared tracker and default, then
 * dispatches queued hits. Until then, the static track methods do nothing.
 */
package com.zennetor.tt.library;

import android.content.Context;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class TrackerHelper {
    	public static Tracker tracker = null;
    	public static TrackerHelper trackerHelperInstance;
    	public static boolean proVersion=false;
    	
        public TrackerHelper(Context context) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
                // proVersion is read only here, so it must be set before initTracker.
                if (!proVersion) tracker = analytics.getTracker("UA-00000000-1");
                else tracker = analytics.getTracker("UA-00000000-2");
                analytics.setDefaultTracker(tracker);
        }
        public static void trackEvent(String category, String action, String label, long value)
        {
                if (tracker!=null) tracker.trackEvent(category, action, label, value);
        }
        public static void trackPageView(String localpage)
        {
                // Page views go out as events with the page as label and value 1.
                if (tracker!=null) tracker.trackEvent("pageView", "track", localpage, 1);
        }
        static public void initTracker(Context context)
        {
                trackerHelperInstance = new TrackerHelper(context);   
                GAServiceManager.getInstance().dispatch();
        }
    public static String getExceptionMessage(Exception e) {
    	String returnMessage="";
    	String search="com.zennetor.android.weather";
    	if (e==null) return(returnMessage);
    	String s=e.getMessage();
    	if (s==null) return(returnMessage);
    	// Spaces are stripped only from the search copy, so index refers to that text.
    	s=s.replaceAll(" ","");
    	int index=s.indexOf(search);
    	if (index<0) return(returnMessage);
    	returnMessage=e.getMessage();
    	// E.g. "x com.zennetor.android.weather.A" gives index 1 and returns the original message
    	// followed by "com.zennetor.android.weather.A".
    	if (index<s.length()) returnMessage += s.substring(index);
    	return(returnMessage);
    }
        
}
