package com.zennetor.tt.library.unit;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Basic information by channel, not dependent on cached pages
 */
public class Channel {

	public static Channel channel;
	public static ArrayList<String> pass404List;

	/** Does this channel have subpages? */
	public boolean withSubpage;

	/** Is this channel to be displayed in textonly? */
	public boolean textOnly;

	public boolean activated;

	/** Is there a zero before a one-digit subpage number? Example: 102,01 or 102,1? */
	public boolean leadingSubpageZero;

	/** The separator between page and subpage when displayed to user. Example: 102,1 or 102-1 or 102/1?*/
	public String subpageSeparator;

	public String urlPrefix;

	public String urlSuffix;

	/** The charset used by this channel's texts */
	public String charset;

	/** Url to this channel's style sheet css*/
	public String cssUrl;

	/** The channel's ID */
	public String id;

	public String name;

	public String country;

	public String language;

	/**
	 * Requires channel to be set; a null channel throws here.
	 */
	public static String getExceptionMessage(Exception e) {
		String result = channel.id + ':' + e.getMessage() +
			" " + getStackTrace(e);
		if (result != null) {
			result = result.replaceAll(" ", "");
			int index = result.indexOf("com.zennetor");
			// When the trace mentions the app's own package, the channel ID and all text before
			// that first mention are dropped, leaving the message followed by the trace from there
			// on.
			if (index >= 0) {
				result = e.getMessage() + result.substring(index);
			}
		}
		return result;
	}

	public static String getStackTrace(final Throwable throwable) {
		final StringWriter sw = new StringWriter();
		// Auto-flushing writer, so the returned text holds the whole trace.
		final PrintWriter pw = new PrintWriter(sw, true);
		throwable.printStackTrace(pw);
		pw.flush();
		sw.flush();
		return sw.toString();
	}

}
