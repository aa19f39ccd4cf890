/*
 * Unit rules that run without launching the app. Each test sets Channel.channel through channel()
 * and then checks what the static ChannelParser, ChannelTools and Page methods make of it. The
 * rules covered are URL forms per channel id, which parser an id reaches, parser results on
 * partial input, image map links and reading page and sub page numbers back from URLs.
 */
package com.zennetor.tt.library;

import com.zennetor.tt.library.channel.ChannelParser;
import com.zennetor.tt.library.channel.ChannelTools;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Constant;
import com.zennetor.tt.library.unit.Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of ChannelParser.composeUrl, parseChannel's dispatch, the parsers, image maps and Page's number parsing. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {

	/**
	 * Runs before each test: a single label, pageNotExists, and a short HTML head, so a not-found
	 * page can be recognised by "No such page".
	 */
	@Before
	public void labels() {
		I18n.labels = new Properties();
		I18n.labels.setProperty("pageNotExists", "No such page");
		Constant.pageHtmlHead = "<html><body>";
	}

	/**
	 * Replaces the static current channel with a new one; composeUrl, the parsers and Page's
	 * number readers take prefix, suffix and sub page form from it.
	 */
	private static void channel(String id, String prefix, String suffix, String separator, boolean leadingZero, boolean withSubpage) {
		Channel.channel = new Channel();
		Channel.channel.id = id;
		Channel.channel.urlPrefix = prefix;
		Channel.channel.urlSuffix = suffix;
		Channel.channel.subpageSeparator = separator;
		Channel.channel.leadingSubpageZero = leadingZero;
		Channel.channel.withSubpage = withSubpage;
	}

	@Test
	public void composeUrlFollowsTheChannelsUrlForm() {
		channel("wdr", "p/", ".html", "url without subpage", true, false);
		// The "url without subpage" separator drops the sub page: 123 with 3 gives p/123.html.
		assertEquals("p/123.html", ChannelParser.composeUrl(123, 3));
		channel("su3", "p/", ".htm", "_", true, true);
		// For "su3" the URL is prefix and page only, without the ".htm" suffix.
		assertEquals("p/123", ChannelParser.composeUrl(123, 3));
		channel("zdf", "p/", ".xml", "", false, false);
		// For "zdf" pages sit in the folder of their hundred, so 345 goes under 300/, and the sub
		// page is left out.
		assertEquals("p/300/345.xml", ChannelParser.composeUrl(345, 2));
		channel("rtbf", "p/", ".png", "_", true, true);
		// "rtbf" also uses the hundreds folder and writes sub page 2 as four digits, 0002.
		assertEquals("p/300/345_0002.png", ChannelParser.composeUrl(345, 2));
		channel("mdr", "p/", ".htm", "_", false, true);
		// "mdr" has no folder and writes the sub page as three digits, 345_002.
		assertEquals("p/345_002.htm", ChannelParser.composeUrl(345, 2));
		channel("inf", "p/", ".htm", "/", false, true);
		// With "/" as separator, "inf" puts the page in a folder named after itself and writes sub
		// page 2 as the letter b.
		assertEquals("p/150/150b.htm", ChannelParser.composeUrl(150, 2));
		channel("ct", "p/", ".txt", "", false, true);
		// "ct" adds nothing for sub page 1 and a capital letter otherwise, so 3 gives C.
		assertEquals("p/150.txt", ChannelParser.composeUrl(150, 1));
		assertEquals("p/150C.txt", ChannelParser.composeUrl(150, 3));
		channel("rtp", "p/", ".htm", "_", true, true);
		// "rtp" uses the hundreds folder and two digits, 345_02.
		assertEquals("p/300/345_02.htm", ChannelParser.composeUrl(345, 2));
		channel("ard", "p=", "", "&sub=", false, false);
		// "ard" gives prefix and page only; its "&sub=" separator is not added.
		assertEquals("p=100", ChannelParser.composeUrl(100, 1));
		channel("tv3cat", "p/", ".htm", "_", false, true);
		// "tv3cat" counts sub pages from 0, so sub page 1 becomes _0.
		assertEquals("p/100_0.htm", ChannelParser.composeUrl(100, 1));
		channel("yle", "p/", ".htm", "_00", true, true);
		// "yle" appends its "_00" separator and the sub page as two digits, so 2 gives _0002.
		assertEquals("p/100_0002.htm", ChannelParser.composeUrl(100, 2));
		// Sub pages below 1 count as 1.
		assertEquals("p/100_0001.htm", ChannelParser.composeUrl(100, 0));
	}

	@Test
	public void parseChannelDispatchesToTheChannelsParser() {
		channel("zdf", "http://z/", ".xml", "", false, false);
		Page zdf = ChannelParser.parseChannel("<page><content type=\"structured\"><line number=\"1\"><run bg=\"black\" fg=\"white\">Seite 101 lesen</run></line></content></page>", 100, 1);
		// The "101" in the text becomes a link from the channel prefix and the hundreds folder;
		// next page 101 and previous page 899 show 100 wrapping back to 899.
		assertTrue(zdf.html, zdf.html.contains("href=\"http://z/100/101.xml\""));
		assertEquals(101, zdf.nextPage);
		assertEquals(899, zdf.previousPage);

		// A family shares one parser: rai7 reaches parseRAIGeneral, which finds no image map.
		channel("rai7", "p=", "", "&s=", true, true);
		assertTrue(ChannelParser.parseChannel("<html></html>", 100, 1).html.contains("No such page"));

		// No parser for the id: a page with the numbers only.
		channel("nosuchchannel", "p/", "", "_", false, true);
		// An unknown id gives a Page that carries the requested numbers, with html left null.
		Page unknown = ChannelParser.parseChannel("<html></html>", 150, 2);
		assertNull(unknown.html);
		assertEquals(150, unknown.pageNumber);
		assertEquals(2, unknown.subPageNumber);

		// A null or !DEBUG! response is not parsed.
		assertNull(ChannelParser.parseChannel(null, 100, 1).html);
		assertEquals("!DEBUG!:x", ChannelParser.parseChannel("!DEBUG!:x", 100, 1).html);
	}

	@Test
	public void parsersKeepTheirPageStateOnPartialInput() {
		// The next sub page link of the last sub page wraps to 01: the page stays sub page 3.
		channel("seven1ipro7", "p=", "", "_", true, true);
		// Links 149 and 151 sit around page 150, 150_02 is the sub page before 3 and 150_01 the
		// wrap after it; none of them may change the requested sub page 3.
		Page seven = ChannelParser.parseChannel("<a href=\"?pagnr=149\"><a href=\"?pagnr=151\"><a href=\"?pagnr=150_02\"><a href=\"?pagnr=150_01\">", 150, 3);
		assertEquals(3, seven.subPageNumber);
		assertEquals(1, seven.nextSubPage);

		// A YLE answer without image_map gives the not-found page.
		channel("ylegfxNEW", "p/", "", "_", true, true);
		// A JSON answer whose content has no image_map; String.valueOf lets a null html fail the
		// assert with a message instead of a NullPointerException.
		Page yle = ChannelParser.parseChannel("{\"data\":[{\"content\":{\"text\":\"t\",\"image\":\"none\"}}]}", 100, 1);
		assertTrue(String.valueOf(yle.html), String.valueOf(yle.html).contains("No such page"));
	}

	@Test
	public void imageMapGivesOneLinkPerArea() {
		channel("mtv3gfx", "http://p/", "-01.htm", "-", true, true);
		Page page = new Page();
		// The second argument names the attribute holding each area's coordinates; every area adds
		// one entry to page.coordinates, with the page number taken from its link.
		ChannelTools.scaleCoords("<map name=\"page\"><area shape=\"rect\" COORDS=\"0,0,160,120\" HREF=\"http://p/101-01.htm\" ALT=\"Uutiset\">"
				+ "<area shape=\"rect\" COORDS=\"160,0,320,120\" HREF=\"http://p/102-01.htm\" ALT=\"Urheilu, saa ja muut uutiset taman paivan ajalta\"></map>", "COORDS", page);
		assertEquals(2, page.coordinates.size());
		// The second area links to 102-01.htm, which gives page 102 under the "mtv3gfx" URL form.
		assertEquals(102, page.coordinates.get(1).pageNumber);
	}

	@Test
	public void pageAndSubPageNumbersAreReadFromUrls() {
		channel("zdf", "http://z/", ".xml", "", false, false);
		// The page number is read by the current channel's form: 300/345.xml gives 345.
		assertEquals(345, Page.resolvePageNumber("http://z/300/345.xml"));
		channel("yle", "p/", ".htm", "_00", true, true);
		assertEquals(123, Page.resolvePageNumber("p/123_0002.htm"));
		// A URL without a readable number gives -1.
		assertEquals(-1, Page.resolvePageNumber("p/1x"));
		assertEquals(2, Page.resolveSubPageNumber("p/123_0002.htm"));
		// After yle's "_00" separator no digits remain in 123_00, which counts as sub page 1.
		assertEquals(1, Page.resolveSubPageNumber("p/123_00.htm"));
		channel("ard", "p=", "", "&sub=", false, false);
		// A "_subpage=N" suffix, as used in cache keys, gives the sub page for "ard".
		assertEquals(3, Page.resolveSubPageNumber("p=123_subpage=3"));
		channel("bbc", "p/", "", "-", false, true);
		// For "bbc" the "-4" after the page wins over the suffix's 9.
		assertEquals(4, Page.resolveSubPageNumber("p/123-4_subpage=9"));
	}
}
