/*
 * Holds a bookmark target of channel id, page and subpage, and formats it for display.
 */
package com.zennetor.tt.library.unit;

public class Bookmark {

	/** Set to true whenever a bookmark has been pressed */
	public static boolean bookmarkPressed;

	public String channelId;
	public int pageNumber;
	public int subPageNumber;

	public Bookmark(String channelId, int pageNumber, int subPageNumber) {
		this.channelId = channelId;
		this.pageNumber = pageNumber;
		this.subPageNumber = subPageNumber;
	}

	@Override
	public String toString() {
		String bookmarkText = "";
		if (channelId != null) {
			// With a '|' the second part is shown, so "a|b", page 100, subpage 1 gives "b 100 1";
			// a null id gives an empty string.
			String[] channelIdList = channelId.split("\\|");
			if (channelIdList.length > 1) {
				bookmarkText = bookmarkText + channelIdList[1];
			} else {
				bookmarkText = bookmarkText + channelIdList[0];
			}
			bookmarkText = bookmarkText + " " + pageNumber + " " + subPageNumber;
		}
		return bookmarkText;
	}
}
