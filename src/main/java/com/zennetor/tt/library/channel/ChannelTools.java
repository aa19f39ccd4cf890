/*
 * Prepares teletext pages for the device screen. createScaledBitmap records an image's original
 * size and scales it to the display. scaleCoords then maps image-map areas onto that scaled size
 * as Link objects with page numbers, so the first call must come before the second for the same
 * image. Other helpers wrap page numbers in text as links, lighten colours for a dark background,
 * repeat text across skipped columns, and build the not-found and empty pages. All of them share
 * static fields, and Channel.channel picks channel-specific behaviour.
 */
package com.zennetor.tt.library.channel;

import android.graphics.Bitmap;

import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Constant;
import com.zennetor.tt.library.unit.Display;
import com.zennetor.tt.library.unit.Link;
import com.zennetor.tt.library.unit.Page;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelTools
{
	/**
	 * Size of the last image given to createScaledBitmap. scaleCoords uses it unless the channel
	 * overrides it.
	 */
	public static int originalWidth;
	public static int originalHeight;

	public static double scaledImageWidth;

	public static double scaledImageHeight;

	public static double yScale;
	public static double xScale;

	/**
	 * Width is the full physical width. Height is the physical height less 235 times the density:
	 * for example 1920 − 235·2 = 1450.
	 */
	public static void calculateFinalImageHeight()
	{
		ChannelTools.scaledImageWidth = Display.physicalWidth;
		ChannelTools.scaledImageHeight = Display.physicalHeight - 235 * Display.density;
	}

	/**
	 * html is shortened after each area, so every search below runs on the text that is still
	 * unprocessed.
	 */
	public static void scaleCoords(String html, final String searchKey, final Page page)
	{

		// The text is trimmed only when "map" appears after its first character.
		final int mapIndex = html.indexOf("map");
		if (mapIndex > 0)
			html = html.substring(mapIndex);

		page.coordinates = new ArrayList<Link>();
		int tmpIndex = html.indexOf(searchKey);

		double pixelX = ChannelTools.originalWidth;
		double pixelY = ChannelTools.originalHeight;

		// SUI & RAI need these pixel sizes
		if (Channel.channel.id.startsWith("rai"))
		{
			pixelX = 360;
			pixelY = 400;
		}
		else if (Channel.channel.id.startsWith("su"))
			pixelY = 415;
		else if (Channel.channel.id.startsWith("orf"))
		{
			pixelX = 720;
			pixelY = 432;
		}

		// For example, a scaled width of 1080 over pixelX 360 gives xScale 3.
		ChannelTools.xScale = ChannelTools.scaledImageWidth / pixelX;
		ChannelTools.yScale = ChannelTools.scaledImageHeight / pixelY;

		if (tmpIndex >= 0)
		{
			while ((tmpIndex >= 0) && (tmpIndex < html.length()))
			{
				final Link link = new Link();

				// Coordinates are in coords="x1, y1, x2, y2"
				tmpIndex = html.indexOf(searchKey);
				// No area is left once the key is no longer found.
				if (tmpIndex < 0)
					break;
				// The +2 skips the '=' and the opening quote after the key, so the index lands on
				// the first digit.
				tmpIndex += searchKey.length() + 2; // Set to first coord x1
				int endIndex = html.indexOf("\"", tmpIndex); // set at end of
															 // the coords
																// string
				final int endIndex2 = html.indexOf("'", tmpIndex);
				// The closing quote is whichever quote type comes first. A single quote is used
				// when no double quote follows.
				if (((endIndex2 < endIndex) && (endIndex2 != -1)) || ((endIndex == -1) && (endIndex2 > 0)))
					endIndex = endIndex2;

				// Kept so that the link URL below ends at the same quote character.
				final char endChar = html.charAt(endIndex);

				final String coords = html.substring(tmpIndex, endIndex);
				// For example "10, 20, 30, 40" with xScale 2 and yScale 1.5 gives x1=20, y1=30,
				// x2=60, y2=60.
				final String[] crds = coords.replaceAll(" ", "").split(",");
				for (int i = 0; i < crds.length; i++)
					if ((i % 2) == 0)
					{
						// This is the X axis
						final double tmp = Double.parseDouble(crds[i]) * ChannelTools.xScale;
						if (i == 0)
							link.x1 = tmp;
						else
							link.x2 = tmp;
					}
					else
					{
						final double tmp = Double.parseDouble(crds[i]) * ChannelTools.yScale;
						if (i == 1)
							link.y1 = tmp;
						else
							link.y2 = tmp;
					}

				// The first "http" in the remaining text is taken as this area's link.
				final int linkIndex = html.indexOf("http");
				int linkEndIndex = html.indexOf(endChar, linkIndex);
				int pageNumber = 0;
				if (Channel.channel.id.startsWith("ylegfxNEW"))
				{
					// The page number is the text between the name attribute's opening quote and
					// the next underscore.
					final int nameIndex = html.indexOf("data-yle-ttv-page-name=\"") + "data-yle-ttv-page-name=\"".length();
					linkEndIndex = html.indexOf("_", nameIndex);
					pageNumber = Integer.parseInt(html.substring(nameIndex, linkEndIndex));
				}
				else if (Channel.channel.id.startsWith("svtgfxNEW"))
				{
					final int hrefIndex = html.indexOf("HREF") + "HREF=\"".length();
					linkEndIndex = html.indexOf("\"", hrefIndex);
					pageNumber = Integer.parseInt(html.substring(hrefIndex, linkEndIndex));
				}
				else
					pageNumber = Page.resolvePageNumber(html.substring(linkIndex, linkEndIndex));

				link.pageNumber = pageNumber;
				page.coordinates.add(link);
				// The text is cut at the later of the two end positions, so the next pass starts
				// beyond this area.
				if (linkEndIndex > endIndex)
					html = html.substring(linkEndIndex);
				else
					html = html.substring(endIndex);
			}
		}
	}

	/**
	 * Calls calculateFinalImageHeight first, so the target size follows the current display
	 * values. It stores the source size for scaleCoords before scaling, without filtering.
	 */
	public static Bitmap createScaledBitmap(final Bitmap image)
	{
		Bitmap scaledImg = null;
		ChannelTools.calculateFinalImageHeight();

		ChannelTools.originalWidth = image.getWidth();
		ChannelTools.originalHeight = image.getHeight();

		scaledImg = Bitmap.createScaledBitmap(image, (int) ChannelTools.scaledImageWidth,
				(int) ChannelTools.scaledImageHeight, false);

		return scaledImg;
	}

	/**
	 * Each match is assumed to be a number with one delimiter character on each side. For "see 123
	 * now" with a match " 123 " at 3..8, the result is "see " plus a link to 123 built from
	 * urlPrefix and urlSuffix, then " now". The closing delimiter is kept because startIndex
	 * resumes at m.end()-1. Unparsable numbers link to 100.
	 */
	public static String composeLinks(final Pattern p, final Matcher m, final String text)
	{
		int startIndex = 0;
		String ret = "";
		while (m.find())
		{
			ret += text.substring(startIndex, (m.start() + 1));
			ret += "<a href=\"" + Channel.channel.urlPrefix;
			int val = 100;
			try
			{
				val = Integer.parseInt(text.substring(m.start() + 1, (m.end() - 1)));
			}
			catch (final Exception e)
			{
				val = 100;
			}
			ret += val + Channel.channel.urlSuffix + "\">" + val + "</a>";
			startIndex = m.end() - 1;
		}

		ret += text.substring(startIndex, text.length());
		return ret;
	}

	/**
	 * Works like composeLinks, but puts style before each anchor and builds the href as the
	 * hundred group, a slash and the page: 345 gives 300/345. Unparsable text gives 100/100.
	 */
	public static String composeZDFLinks(final Pattern p, final Matcher m, final String text, final String style)
	{
		int startIndex = 0;
		String ret = "";
		while (m.find())
		{
			ret += text.substring(startIndex, (m.start() + 1));
			ret += style + "<a style=\"color: #c0c0ff;\" href=\"" + Channel.channel.urlPrefix;
			int val = 100;
			int valgroup = val;
			try
			{
				val = Integer.parseInt(text.substring(m.start() + 1, (m.end() - 1)));
				valgroup = val / 100 * 100;
			}
			catch (final Exception e)
			{
			}
			ret += valgroup + "/" + val + Channel.channel.urlSuffix + "\">" + val + "</a>";
			startIndex = m.end() - 1;
		}

		ret += text.substring(startIndex, text.length());
		return ret;
	}

	/**
	 * Sets the neighbouring pages from the current numbers: page 100 with subpage 1 gives 99/101
	 * and 0/2.
	 */
	public static void handleDefaultException(final Exception e, final Page page, final String htmlPage)
	{
		page.previousPage = page.pageNumber - 1;
		page.nextPage = page.pageNumber + 1;

		page.previousSubPage = page.subPageNumber - 1;
		page.nextSubPage = page.subPageNumber + 1;
	}

	/**
	 * Appends the localised "pageNotExists" text and the closing font, div, body and html tags to
	 * Constant.pageHtmlHead.
	 */
	public static String composeNotFoundPage()
	{
		return Constant.pageHtmlHead
				+ "<p>&nbsp;</p><p>&nbsp;</p><p>&nbsp;</p><p><center><div style=\"color:#cc7777;\">"
				+ I18n.labels.getProperty("pageNotExists") + "</div></center></p></font></div></body></html>";
	}

	public static String composeEmptyPage()
	{
		return Constant.pageHtmlHead
				+ "<p>&nbsp;</p><p>&nbsp;</p><p>&nbsp;</p><p><center><div style=\"color:#cc7777;\"></div></center></p></font></div></body></html>";
	}

	/**
	 * Matches uppercase markup; replacementsYle does the same for lowercase. Big tags are removed,
	 * dark text colours become lighter shades (black becomes white), newlines become br tags and
	 * percent signs become entities.
	 */
	public static String replacementsFi(String html)
	{
		html = html.replaceAll("<BIG>", "");
		html = html.replaceAll("</BIG>", "");

		html = html.replaceAll("COLOR=\"#000000\"", "COLOR=\"#FFFFFF\"");
		html = html.replaceAll("COLOR=\"#0000FF\"", "COLOR=\"#D0D0FF\"");
		html = html.replaceAll("COLOR=\"#0080FF\"", "COLOR=\"#88DDFF\"");
		html = html.replaceAll("COLOR=\"#FF0080\"", "COLOR=\"#FFC0C0\"");
		html = html.replaceAll("COLOR=\"#008000\"", "COLOR=\"#88FF88\"");

		html = html.replaceAll("\n", "<br />");

		html = html.replaceAll("%", "&percnt;");

		return html;
	}

	public static String replacementsYle(String html)
	{
		html = html.replaceAll("<big>", "");
		html = html.replaceAll("</big>", "");

		html = html.replaceAll("color=\"#000000\"", "color=\"#FFFFFF\"");
		html = html.replaceAll("color=\"#0000FF\"", "color=\"#D0D0FF\"");
		html = html.replaceAll("color=\"#0080FF\"", "color=\"#88DDFF\"");
		html = html.replaceAll("color=\"#FF0080\"", "color=\"#FFC0C0\"");
		html = html.replaceAll("color=\"#008000\"", "color=\"#88FF88\"");

		html = html.replaceAll("\n", "<br />");

		html = html.replaceAll("%", "&percnt;");
		return html;
	}

	/**
	 * Walks elements of the form <c ... c="N">text</c>. When N jumps by more than one from the
	 * previous element, the previous element's text is repeated once per column. For example "="
	 * at c=3 followed by c=6 becomes "===". charsAdded shifts the stored bounds by the inserted
	 * length. Before the first element prevString is empty, so nothing is inserted.
	 */
	public static String fillMissingCharacters(String htmlPage)
	{
		String prevString = "";
		int prevColumnCount = 1;
		int tmpIndex = htmlPage.indexOf("<c");
		int prevEndIndex = 0;
		int prevStartIndex = 0;
		while (tmpIndex >= 0)
		{

			tmpIndex = htmlPage.indexOf("c=\"", tmpIndex) + "c=\"".length();
			final int tmpEndIndex = htmlPage.indexOf("\"", tmpIndex);
			final int colCount = Integer.parseInt(htmlPage.substring(tmpIndex, tmpEndIndex));

			tmpIndex = htmlPage.indexOf(">", tmpEndIndex) + ">".length();
			final int stringEndIndex = htmlPage.indexOf("</c>", tmpIndex);
			final String currentString = htmlPage.substring(tmpIndex, stringEndIndex);

			int charsAdded = 0;
			if ((colCount - prevColumnCount) > 1)
			{
				String addableChars = prevString;
				int addedColumns = colCount - prevColumnCount;
				while (addedColumns > 1)
				{
					addableChars += prevString;
					addedColumns--;
					charsAdded += prevString.length();
				}
				htmlPage = htmlPage.substring(0, prevStartIndex) + addableChars + htmlPage.substring(prevEndIndex);

			}

			// Both bounds move by the inserted length, because the current element now sits that
			// much further along.
			prevEndIndex = stringEndIndex + charsAdded;
			prevStartIndex = tmpIndex + charsAdded;
			tmpIndex = htmlPage.indexOf("<c", stringEndIndex);
			prevColumnCount = colCount;
			prevString = currentString;
		}
		return htmlPage;
	}

	public static String replaceBuggyCharacters(String htmlPage)
	{

		// Every non-breaking space becomes an en space. Every hyphen outside tags becomes a minus
		// sign; the lookahead skips any hyphen that reaches a '>' before a '<'.
		htmlPage = htmlPage.replaceAll("&nbsp;", "&#8194;");

		// Fix invalidly visible html character
		htmlPage = htmlPage.replaceAll("-(?![^<]*>)", "&#8722;");

		return htmlPage;
	}

}
