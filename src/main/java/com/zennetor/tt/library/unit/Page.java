/*
 * Holds one teletext page's number, subpage, content and neighbour links, plus static state shared
 * by all page loads: the lock flag, the target page and subpage numbers, the page on screen and
 * the list of started change tasks. The two static helpers pull page and subpage numbers out of a
 * URL, using the current Channel's prefix, separator and id.
 */
package com.zennetor.tt.library.unit;

import java.util.ArrayList;

public class Page {
	public static boolean changingPage;
	public static int newPageNum;
	public static int newSubPageNum;
	public static Page currentPage;
	public static ArrayList<ChangePageTask> asynctaskList = new ArrayList<ChangePageTask>();

	public int pageNumber;
	public int subPageNumber;
	public byte[] image;
	public String html;
	public int nextPage;
	public int nextSubPage;
	public int previousPage;
	public int previousSubPage;
	public ArrayList<Link> coordinates;


	/**
	 * Two pages are equal when their page and subpage numbers match; content and links are
	 * ignored.
	 */
	public boolean equals(Object obj) {
		return pageNumber == ((Page)obj).pageNumber &&
				subPageNumber == ((Page)obj).subPageNumber;
	}

	public static int resolvePageNumber(String url) {
		// The page number is the three digits following the channel's url prefix
		int pageStartIndex = Channel.channel.urlPrefix.length();
		if (Channel.channel.id.equals("zdf") || Channel.channel.id.equals("rtp")
				|| Channel.channel.id.equals("tw1") || Channel.channel.id.equals("rtbf")
				|| Channel.channel.id.equals("antena3")) {
			// For these channels the three page digits start four characters after the prefix.
			pageStartIndex += 4;
		}
		int pageEndIndex = pageStartIndex + 3;
		int page;
		try {
			page = Integer.parseInt(url.substring(pageStartIndex, pageEndIndex));
		} catch (Exception e) {
			// A URL too short for the digits, or one with non-digits there, gives -1.
			page = -1;
		}
		return page;
	}

	public static int resolveSubPageNumber(String url) {
		String subpageSeparator = Channel.channel.subpageSeparator;
		if (!Channel.channel.withSubpage) {
			subpageSeparator = "_subpage=";
		}
		int temp = 0;
		int subpageIndex = url.lastIndexOf(subpageSeparator);
		int startIndex = subpageIndex + subpageSeparator.length();
		if (Channel.channel.id.startsWith("stv")) {
			// For stv ids the search steps back two characters and finds the separator before the
			// last one.
			startIndex -= 2;
			subpageIndex = url.lastIndexOf(subpageSeparator, startIndex);
			startIndex = subpageIndex + subpageSeparator.length();
		}

		// Leading zeros are skipped, so "0012" parses as 12; all zeros leaves an empty string,
		// which falls back to 1.
		while (startIndex < url.length() && url.charAt(startIndex) == '0') {
			startIndex++;
		}

		int endIndex = url.indexOf(".htm", startIndex);
		if (endIndex == -1) {
			endIndex = url.indexOf(".HTM", startIndex);
			if (endIndex == -1) {
				endIndex = url.length();
			}
		}
		if(Channel.channel.id.equals("bbc")) {
			// For bbc the number ends at the next "_subpage" rather than at the extension.
			endIndex = url.indexOf("_subpage", startIndex);
			if (endIndex == -1) {
				endIndex = url.length();
			}
		}
		try {
			temp = Integer.parseInt(url.substring(startIndex, endIndex));
		} catch (Exception e) {
			temp = 1;
		}
		return temp;
	}
}
