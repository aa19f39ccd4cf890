/*
 * Turns pages fetched from teletext web services into Page objects the viewer can show. composeUrl
 * builds the request address for a page and sub page from the settings of the shared
 * Channel.channel. parseChannel takes the downloaded text, builds a parser name from the channel
 * id and calls that private parser through reflection. The parsers get a Page that already carries
 * the requested numbers, derive previous and next page and sub page numbers from links in the text
 * or by stepping one up or down, and store html for display. Text channels get their content cut
 * out and framed by Constant.pageHtmlHead and a closing tail; image channels load or decode a
 * bitmap, pass their image map to ChannelTools.scaleCoords, and mostly set html to a fixed
 * empty-document marker.
 */
package com.zennetor.tt.library.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Constant;
import com.zennetor.tt.library.unit.OwnBitmap;
import com.zennetor.tt.library.unit.Page;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Has no instance state: every method is static and reads the current channel from the shared
 * Channel.channel, so the channel in use is switched by replacing that object, not by creating a
 * parser.
 */
public class ChannelParser {

    /*
     * compose url based on page and subpage numbers
     */
    public static String composeUrl(int pageNumber, int subPageNumber) {

        // Sub page numbers below 1, such as 0 or -3, are treated as 1, so every URL form below
        // sees a positive sub page.
        if (subPageNumber < 1)
            subPageNumber = 1;

        // Stays empty if Channel.channel is null or if no branch matches, for example a channel
        // that uses sub pages but has no separator; callers then get "" instead of a URL.
        String result = "";

        // Text form of the sub page for the branches that append s; the "inf", "ct" and
        // "rtvv"/"tv3cat" branches work from the numeric subPageNumber instead.
        String s = "" + subPageNumber;
        // At most one zero is prepended, so sub pages 1 to 9 become "01" to "09" and two-digit
        // ones stay as they are; a channel without leadingSubpageZero keeps "3" as "3".
        if (Channel.channel.leadingSubpageZero && s.length() < 2)
            s = "0" + s;

        // Branch order decides the form: the "url without subpage" separator wins over every
        // channel id, the id-specific branches come next, and the withSubpage and plain separator
        // rules only apply to channels that no earlier branch matched.
        if (Channel.channel != null) {

            // The separator is read once and used by most branches. In the "inf" branch the sub
            // page becomes a lowercase letter, 1 giving char 97 'a' and 2 giving 'b', so page 123
            // sub 2 yields urlPrefix + "123" + sep + "123b" + urlSuffix.
            String sep = Channel.channel.subpageSeparator;

            // these channels don't use subpages in URLs
            if (sep != null && sep.equals("url without subpage"))
                result = Channel.channel.urlPrefix + pageNumber + Channel.channel.urlSuffix;

            else if (Channel.channel.id.startsWith("su"))
                result = Channel.channel.urlPrefix + pageNumber;

            else if (Channel.channel.id.equals("zdf")) {
                // Integer division drops the last two digits, so page 123 gives folder 100 and the
                // URL reads urlPrefix + "100/123" + urlSuffix, with no sub page part.
                int hundreds = (pageNumber / 100) * 100;
                result = Channel.channel.urlPrefix + hundreds + "/" + pageNumber + Channel.channel.urlSuffix;
            }

            // TW1-, RTBF- and Antena 3-specific URL composition
            else if (Channel.channel.id.equals("tw1") || Channel.channel.id.equals("rtbf") || Channel.channel.id.equals("antena3")) {
                // Same hundreds folder, then sep, "00" and the padded sub page: page 456 sub 2
                // becomes "400/456" + sep + "0002" with leadingSubpageZero, or "002" without it.
                int hundreds = (pageNumber / 100) * 100;
                result = Channel.channel.urlPrefix + hundreds + "/" + pageNumber
                        + sep + "00" + s
                        + Channel.channel.urlSuffix;
            }
            else if (Channel.channel.id.equals("mdr"))
                result = Channel.channel.urlPrefix + pageNumber
                        + sep + "00" + s
                        + Channel.channel.urlSuffix;

            else if (Channel.channel.id.equals("inf"))
                result = Channel.channel.urlPrefix + pageNumber
                        + sep + pageNumber + (char)(subPageNumber + 96)
                        + Channel.channel.urlSuffix;

            else if (Channel.channel.id.equals("ct") || Channel.channel.id.equals("cte") || Channel.channel.id.equals("ct4")) {
                // Sub pages map onto capital letters by adding 64: sub page 2 gives 66, which is
                // 'B', and sub page 3 gives 'C'.
                int i = subPageNumber + 64;
                // Sub page 1 (value 65, 'A') gets no letter, so page 123 sub 1 is urlPrefix +
                // "123" + urlSuffix while sub 2 is urlPrefix + "123B" + urlSuffix.
                if (i > 65)
                    result = Channel.channel.urlPrefix + pageNumber + (char)i + Channel.channel.urlSuffix;
                else
                    result = Channel.channel.urlPrefix + pageNumber + Channel.channel.urlSuffix;
            }

            else if (Channel.channel.id.equals("rtp")) {
                // Hundreds folder as for "zdf", followed by subpageSeparator, which is the same
                // value as sep, and the padded sub page, for example "100/123" + sep + "01".
                int hundreds = (pageNumber / 100) * 100;
                result = Channel.channel.urlPrefix + hundreds + "/" + pageNumber
                        + Channel.channel.subpageSeparator + s
                        + Channel.channel.urlSuffix;
            }
            else if (!Channel.channel.withSubpage && subPageNumber == 1)
                result = Channel.channel.urlPrefix + pageNumber
                        + Channel.channel.urlSuffix;
            else if ( Channel.channel.id.equals("rtvv") || Channel.channel.id.equals("tv3cat") )
                result = Channel.channel.urlPrefix + pageNumber
                        + sep + (subPageNumber - 1)
                        + Channel.channel.urlSuffix;

            else if (sep != null && sep.length() > 0) {
                // Generic form urlPrefix + page + sep + s + urlSuffix. The "rtvv"/"tv3cat" branch
                // just above counts sub pages from 0 instead, so sub page 1 is sent as 0; that
                // branch is only reached when withSubpage is set or the sub page is above 1,
                // because the plain-page branch before it takes the other case.
                result = Channel.channel.urlPrefix + pageNumber
                        + sep + s
                        + Channel.channel.urlSuffix;
            }
        }

        // Empty string when nothing above produced a URL.
        return result;

    }

    /*
     * parse html-page, assumes method named like "parse" + Channel.channel.id exists
     */
    public static Page parseChannel(String html, int pageNumber, int subPageNumber) {

        Page result;

        // A null text, or one containing the "!DEBUG!" marker, skips all parsing: the else branch
        // hands the text back unchanged in html with the requested numbers, and the navigation
        // fields keep whatever a new Page starts with.
        if (html != null && html.indexOf("!DEBUG!") == -1) {

            // Uppercasing with Locale.ROOT keeps the name independent of the device language, so
            // id "yle" always becomes "parseYLE"; with some default locales an "i" would turn into
            // a different capital letter and no method would match.
            String methodName = "parse" + Channel.channel.id.toUpperCase(Locale.ROOT);

            // Families of ids share one parser by prefix: an id beginning with "rai" gives a name
            // beginning "parseRAI" and is redirected to parseRAIGeneral, and "orf" ids all go to
            // parseORF. Ids that match no rule keep the plain name, so a new channel needs a
            // private static method named "parse" plus its uppercased id.
            if (methodName.startsWith("parseRAI")) {
                methodName = "parseRAIGeneral";
            }
            else if (methodName.startsWith("parseCT")) {
                methodName = "parseCTGeneral";
            }
            else if (methodName.startsWith("parseSTV")) {
                methodName = "parseSTVGeneral";
            }
            else if (methodName.startsWith("parseORF"))
                methodName = "parseORF";
            else if (methodName.startsWith("parseDR")) {
                methodName = "parseDRGeneral";
            }
            else if (methodName.startsWith("parseES"))
                methodName = "parseESGeneral";
            else if (methodName.startsWith("parseRTL"))
                methodName = "parseRTLGeneral";
            else if (methodName.startsWith("parseSU"))
                methodName = "parseSUGeneral";
            else if (Channel.channel.id.startsWith("seven1i")) {
                // These rules test the lowercase id itself rather than the built method name, so
                // they match the exact ids, or the "seven1i" prefix, as written in the channel
                // data.
                methodName = "parseSevenOneGeneral";
            }
            else if (Channel.channel.id.equals("chsat1") || Channel.channel.id.equals("chkabel1") || Channel.channel.id.equals("chprs")) {
                methodName = "parseProSiebenSat1";
            }
            else if (Channel.channel.id.equals("desat1") || Channel.channel.id.equals("atsat1") || Channel.channel.id.equals("dekabel1")) {
                methodName = "parseDeSat1AndKabel1";
            }
            else if (Channel.channel.id.equals("2be") || Channel.channel.id.equals("vtm")) {
                // Both ids share one parser, which picks the image host from the id.
                methodName = "parse2beAndVtm";
            }

            // result only stays null if Class.forName throws before the Page below is created.
            result = null;
            try {
                // The parsers are looked up by name in this class, so each must be a static method
                // here taking exactly (String, Page); since nothing calls them directly, renaming
                // a parser or changing its parameters breaks dispatch without any compile error.
                Class<?> clazz = Class.forName("com.zennetor.tt.library.channel.ChannelParser");

                // method signature parseXY(String, Page)
                Class<?>[] parameterTypes = new Class<?>[]{String.class, Page.class};

                // prepare the return value
                result = new Page();
                // The requested numbers go in before the call because the parsers read
                // parameter.pageNumber and parameter.subPageNumber to derive navigation and to
                // find the wanted sub page.
                result.pageNumber = pageNumber;
                result.subPageNumber = subPageNumber;

                // parameters
                Object[] parameters = new Object[]{html, result};

                // invoke gets null as its target because the parsers are static, and calling the
                // private methods is allowed since the caller is this same class. Any failure, a
                // missing method or an exception thrown inside a parser, lands in the catch,
                // leaving result as the prepared Page, possibly half filled by the parser before
                // it threw.
                result = (Page) clazz.getDeclaredMethod(methodName, parameterTypes).invoke(null, parameters);
            }
            catch (Exception e) {
            }
        }
        else {
            // The fallback Page keeps the raw text, possibly null, so the caller can show it
            // unparsed.
            result = new Page();
            result.html = html;
            result.pageNumber = pageNumber;
            result.subPageNumber = subPageNumber;
        }

        // Returns the parser's Page, the prepared Page after a failure, the raw-text Page, or null
        // if the class lookup failed.
        return result;

    }

    // ProSieben, Sat.1 and kabel eins (Switzerland) - GFX
    private static Page parseProSiebenSat1(String html, Page parameter) {

        // Handles a page made of one image plus an HTML image map: loads the image, steps page
        // numbers by one with wrap-around, checks for a next sub page link, and keeps only the map
        // for scaling.
        int position, end, index;
        String x;

        // The image is only loaded when the text holds a usemap attribute; the image file is taken
        // from the same img tag.
        if (html.indexOf("usemap=\"") >= 0) {
            // 8 is the length of usemap=", so index points at the map name.
            index = html.indexOf("usemap=\"") + 8;
            x = html.substring(index, html.indexOf("\"", index));
            if (x.charAt(0) == '#') {
                x = x.substring(1);
            }
            // lastIndexOf searches backwards from the usemap value, so it finds the src of the
            // same tag when src comes before usemap; 5 skips src=".
            int srcIndex = html.lastIndexOf("src=\"", index) + 5;
            String imageName = html.substring(srcIndex, html.indexOf("\"", srcIndex));
            try {
                // The image path is appended to urlPrefix as it stands; a failed download or
                // malformed URL is dropped, so the page still gets navigation and its map without
                // an image.
                OwnBitmap.loadAndCompress(parameter, new URL(Channel.channel.urlPrefix + imageName));
            } catch (Exception e) {
            }
        }

        try {
            // next and previous pages setting to +/-1
            parameter.nextPage = parameter.pageNumber + 1;
            // Pages wrap at the ends of the 100 to 899 range: from 899 the next page is 100.
            if (parameter.nextPage > 899) {
                parameter.nextPage = 100;
            }
            parameter.previousPage = parameter.pageNumber - 1;
            // From 100 the previous page is 899.
            if (parameter.previousPage < 100) {
                parameter.previousPage = 899;
            }
            // next sub page exists if there is a link to it
            String subPage = "" + (parameter.subPageNumber + 1);
            // Sub pages are looked up as two-digit strings: on sub page 1 of page 123 the next is
            // "02", so the text is searched for href="123_02.html".
            String subPageString = subPage.length() < 2 ? "0" + subPage : subPage;
            // A link to the next sub page is the only sign that it exists; without one the next
            // sub page wraps to 1.
            if (html.indexOf("href=\"" + parameter.pageNumber + "_" + subPageString + ".html") >= 0) {
                parameter.nextSubPage = parameter.subPageNumber + 1;
            } else {
                parameter.nextSubPage = 1;
            }
            // The previous sub page does not wrap: sub page 1 keeps 1 as its previous.
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = 1;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseRTBF");
        }

        // The map block decides html: when found, its links are rewritten and scaled and html
        // becomes the empty-document marker; when not, a text still naming a usemap gets
        // ChannelTools.composeEmptyPage and any other gets the not-found page.
        position = html.indexOf("<map name=");
        // 6 is the length of "</map>", so end points just past the closing tag; a missing closing
        // tag gives end 5, which fails the range test unless the map opens within the first few
        // characters.
        end = html.indexOf("</map>", position) + 6;
        if (end > position && position >= 0) {
            html = html.substring(position, end).replaceAll("\\p{Cntrl}", "").replaceAll("%", "&percnt;")
                    .replaceAll("href=\"http://", "").replaceAll("href=\"", "href=\"" + Channel.channel.urlPrefix);
            // The cleaned map goes to ChannelTools.scaleCoords with "coords" as the attribute name
            // to read and with parameter, the Page it works on.
            ChannelTools.scaleCoords(html, "coords", parameter);
        }
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && end > position)
            parameter.html = "<html><body></body></html>";
        else if (html.indexOf("usemap=\"") != -1)
            parameter.html = ChannelTools.composeEmptyPage();
        else
            parameter.html = ChannelTools.composeNotFoundPage();
        return parameter;
    }

    // YLE
    private static Page parseYLE(String html, Page parameter) {

        // Handles a text page: navigation numbers come from fixed offsets before the link labels,
        // each read in its own try with its own fallback, and the content is the first pre block.
        int position, nextRowFound, index;
        String x;

        // change relative links to absolute ones
        html = html.replaceAll("<a href=\"", "<a href=\"https://yle.fi/tekstitv/txt/");

        // Because every field has a separate try, a missing link only affects that one field.
        try {
            // determine prev page from text
            x = "Edellinen sivu</a>";
            // start index of the page number is found at a fixed offset before the link text
            index = html.indexOf(x) - 14;
            // The page number is the three characters starting 14 before the link text. When the
            // text is missing, indexOf gives -1, index becomes -15 and substring throws, which
            // selects the fallback.
            parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
        }
        catch (Exception e) {
            // This fallback steps down by one but stops at 100 instead of wrapping, so page 100
            // keeps 100.
            parameter.previousPage = parameter.pageNumber - 1;
            if (parameter.previousPage < 100) {
                parameter.previousPage = 100;
            }
        }

        try {
            // determine next page from text
            x = "Seuraava sivu</a>";
            index = html.indexOf(x) - 14;
            // Same offset of 14 before the next-page label.
            parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
        }
        catch (Exception e) {
            // The upward fallback wraps: from 899 the next page is 100.
            parameter.nextPage = parameter.pageNumber + 1;
            if (parameter.nextPage > 899) {
                parameter.nextPage = 100;
            }
        }
        try {
            // determine next subpage from text
            x = "Seuraava alasivu</a>";
            index =  html.indexOf(x) - 8;
            // Sub page numbers are two characters starting 8 before their label, such as "02"
            // parsed to 2.
            parameter.nextSubPage = Integer.parseInt(html.substring(index, index + 2));
        }
        catch (Exception e) {
            // Without a next sub page link the value is simply one higher with no upper bound,
            // since the sub page count is not read here.
            parameter.nextSubPage = parameter.subPageNumber + 1;
        }
        try {
            // determine previous subpage from text
            x = "Edellinen alasivu</a>";
            index =  html.indexOf(x) - 8;
            parameter.previousSubPage = Integer.parseInt(html.substring(index, index + 2));
        }
        catch (Exception e) {
            // The previous sub page falls back to one lower, floored at 1.
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = 1;
            }
        }

        // find the body
        position = html.indexOf("<pre>");
        // Adding 6 moves past "</pre>", so the closing tag stays in the cut; if it is missing the
        // value becomes 5 and the length test below fails.
        nextRowFound = html.indexOf("</pre>", position) + 6;

        // position must be above 0 and the cut longer than 10 characters; otherwise the text is
        // treated as a missing page.
        if (position > 0 && nextRowFound - position > 10) {
            StringBuilder buffer = new StringBuilder();
            // The cut is framed by Constant.pageHtmlHead and the fixed tail
            // "</font></div></body></html>"; the text parsers in this class append the same tail,
            // so a change to the head has to be matched in each of them.
            buffer.append(Constant.pageHtmlHead);
            buffer.append(html.substring(position, nextRowFound));
            buffer.append("</font></div></body></html>");
            html = buffer.toString();
            // ChannelTools.replacementsYle runs on the framed page, after the cut and the
            // relative-link rewrite at the top.
            html = ChannelTools.replacementsYle(html);
        }
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // MTV3
    private static Page parseMTV3(String html, Page parameter) {

        // Handles a text page whose navigation links sit a fixed distance before their labels; the
        // content is the first pre block with every link made absolute.
        int position, nextRowFound, index;
        StringBuilder buffer;

        try {
            // Each link is found by its label: the anchor is expected to start 21 characters
            // before it, and only when those seven characters read "<a href" does a link exist.
            index = html.indexOf("Sivu -") -21;
            if ((html.substring(index, index + 7)).equals("<a href")) {
                // 9 skips <a href=", leaving index on the three-digit page number.
                index += 9;
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            }
            else {
                // No link: step down by one without wrapping.
                parameter.previousPage = parameter.pageNumber - 1;
            }
            index = html.indexOf("Sivu +") -21;
            if ((html.substring(index, index + 7)).equals("<a href")) {
                index += 9;
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            }
            else {
                parameter.nextPage = parameter.pageNumber + 1;
            }
            index = html.indexOf("Alasivu +") -21;
            if ((html.substring(index, index + 7)).equals("<a href")) {
                // For sub pages 13 skips <a href=" plus four more characters, leaving the
                // two-digit sub page, for example "03" parsed to 3.
                index += 13;
                parameter.nextSubPage = Integer.parseInt(html.substring(index, index + 2));
            }
            else {
                // No next sub page link keeps the current sub page instead of wrapping.
                parameter.nextSubPage = parameter.subPageNumber;
            }
            index = html.indexOf("Alasivu -") -21;
            if ((html.substring(index, index + 7)).equals("<a href")) {
                index += 13;
                parameter.previousSubPage = Integer.parseInt(html.substring(index, index + 2));
            }
            else {
                parameter.previousSubPage = parameter.subPageNumber;
            }
        }
        catch (Exception e) {
            // Any exception, such as a missing label that makes index negative so substring
            // throws, ends the whole block; the fields not reached yet are left to
            // ChannelTools.handleDefaultException.
            ChannelTools.handleDefaultException(e, parameter, "parseMTV3");
        }

        position = html.indexOf("<pre>");
        nextRowFound = html.indexOf("</pre>", position) + 6;

        // Same 10-character minimum as the other text parsers.
        if (position > 0 && nextRowFound - position > 10) {
            buffer = new StringBuilder();
            buffer.append(Constant.pageHtmlHead);
            buffer.append(html.substring(position, nextRowFound));
            buffer.append("</font></div></body></html>");
            html = buffer.toString();
            // The search text has no regex metacharacters, so it matches href=" literally, and
            // every link in the cut, relative or absolute, gets urlPrefix in front.
            html = html.replaceAll(Matcher.quoteReplacement("href=\""), "href=\"" + Channel.channel.urlPrefix);
            // Links that were absolute now read urlPrefix + "http:"; this turns that combination
            // back into "https:", so an original http: link ends up starting with https:.
            html = html.replaceAll(Matcher.quoteReplacement(Channel.channel.urlPrefix + "http:"), "https:");
            // Newlines in the preformatted block become explicit breaks.
            html = html.replaceAll("\n", "<br />");
            html = html.replaceAll("%", "&percnt;");
        }
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // SVT GFX
    private static Page parseSVTGFX(String html, Page parameter) {
        // Handles a text page that holds all sub pages at once, each behind a named anchor; the
        // requested one is cut out, and navigation comes from the button links and the anchors.
        int position, nextRowFound, start;
        int index = 0;
        String x;
        StringBuilder buffer;

        // determine start index of requested sub page
        if (parameter.subPageNumber > 1) {
            // From sub page 2 on, the content starts at that sub page's anchor, e.g.
            // name="subpage3" for sub page 3; when it is missing indexOf returns -1, and the later
            // search from -1 starts at the top.
            x = "<a class=\"preclass\" name=\"subpage" + parameter.subPageNumber + "\">";
            start = html.indexOf(x);
        }
        else {
            // Sub page 1 starts at the top of the text.
            start = 0;
        }

        try {
            // determine previous page by reading next/previous links at top/bottom
            x = ".html\" class=\"btnBg\"";
            // Both page buttons share the suffix .html" class="btnBg"; the first match is the
            // previous page, whose number is the three characters before it.
            index = html.indexOf(x) - 3;
            parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
        }
        catch (Exception e) {
            // Without a readable link the previous page stays the current page.
            parameter.previousPage = parameter.pageNumber;
        }

        // Moving 10 past the first match makes the next search find the second button; if the
        // first search failed, index was -4 and becomes 6.
        index += 10;
        try {
            // determine next page by reading next/previous links at top/bottom
            x = ".html\" class=\"btnBg\"";
            // The second match is the next page, read the same way.
            index = html.indexOf(x, index) - 3;
            parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
        }
        catch (Exception e) {
            parameter.nextPage = parameter.pageNumber;
        }

        try {
            // check if there are sub pages
            x = "<a class=\"preclass\" name=\"subpage";
            // Any sub page anchor means the page has several sub pages.
            index = html.indexOf(x);
            if (index < 0) {
                // no sub page, set both to 1
                parameter.previousSubPage = 1;
                parameter.nextSubPage = 1;
            }
            else {
                // sub pages exist
                // determine previous sub page
                if (parameter.subPageNumber > 1) {
                    // Inside a set of sub pages the previous one is one lower.
                    parameter.previousSubPage = parameter.subPageNumber - 1;
                }
                else {
                    // on the first sub page the previous one is the last one
                    index = html.lastIndexOf(x) + 33;
                    // 33 is the length of the anchor text up to and including "subpage", so the
                    // number runs from there to the next quote: a last anchor named "subpage5"
                    // makes 5 the previous sub page of sub page 1.
                    position = html.indexOf("\"", index);
                    try {
                        parameter.previousSubPage = Integer.parseInt(html.substring(index, position));
                    }
                    catch (Exception e) {
                        parameter.previousSubPage = 1;
                    }
                }

                // determine next sub page
                index = html.indexOf(x + (parameter.subPageNumber + 1));
                // The next sub page exists when an anchor for subPageNumber + 1 is present, for
                // example "subpage3" on sub page 2; otherwise it wraps to 1.
                if (index > 0)
                    parameter.nextSubPage = parameter.subPageNumber + 1;
                else
                    // no next sub page set next subpage to 1
                    parameter.nextSubPage = 1;
            }
        }
        catch (Exception e) {
            // The fallback steps one in each direction, floored at 1 below and unbounded above.
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = 1;
            }
            parameter.nextSubPage = parameter.subPageNumber + 1;
        }

        // The first root pre block at or after start is the requested sub page's content.
        position = html.indexOf("<pre class=\"root", start);
        // start + (position - start) equals position, so the closing tag is searched from the
        // opening tag on.
        nextRowFound = html.indexOf("</pre>", start + (position - start)) + 6;
        // if found, remove header and footer
        if (position > 0 && nextRowFound - position > 10) {
            buffer = new StringBuilder();
            buffer.append(Constant.pageHtmlHead);
            buffer.append(html.substring(position, nextRowFound));
            buffer.append("</font></div></body></html>");
            html = buffer.toString();
            // Relative ../../ urls in style values are pointed at a fixed service base instead.
            html = html.replaceAll("url\\(\\.\\./\\.\\./", "url(http://www.svt.se/svttext/");
            // Every href=" gets urlPrefix in front, absolute or not.
            html = html.replaceAll(Matcher.quoteReplacement("href=\""), "href=\"" + Channel.channel.urlPrefix);
        }
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    /**
     * Reads a JSON document instead of HTML: the sub page at position subPageNumber - 1 in
     * data.subPages supplies a Base64 image, which becomes parameter.image, and an image map,
     * which becomes html itself.
     */
    private static Page parseSVTGFXNEW(String html, Page parameter) {

        JSONObject jsonObject;
        JSONObject jsonObjectData;
        JSONArray jsonArraySubPages;
        JSONObject jsonObjectSubPage;

        int numberOfSubPages;

        // Stays null when the JSON cannot be read, so the decode block below fails and no image is
        // set.
        String gifAsBase64 = null;
        // Ends up as the sub page's map or the not-found page, and is what html receives.
        String imageMap = null;

        // A sub page outside the array (0, or above its length) throws JSONException here. That
        // leaves gifAsBase64 null, the default navigation and the not-found page as imageMap.
        try {
            // root
            jsonObject = new JSONObject(html);
            // data
            jsonObjectData = jsonObject.getJSONObject("data");
            // array with sub pages
            jsonArraySubPages = jsonObjectData.getJSONArray("subPages");
            // sub page
            jsonObjectSubPage = jsonArraySubPages.getJSONObject(parameter.subPageNumber - 1);
            // image
            gifAsBase64 = jsonObjectSubPage.getString("gifAsBase64");
            // alt text is read but not used
            jsonObjectSubPage.getString("altText");
            // image map
            imageMap = jsonObjectSubPage.getString("imageMap");
            // The number of sub pages bounds the next sub page below.
            numberOfSubPages = jsonArraySubPages.length();
            // previous / next page
            try {
                // prevPage arrives as a string and is parsed; a missing or non-numeric value sends
                // navigation to page 100.
                parameter.previousPage = Integer.parseInt(jsonObjectData.getString("prevPage"));
            }
            catch (Exception e) {
                parameter.previousPage = 100;
            }
            try {
                parameter.nextPage = Integer.parseInt(jsonObjectData.getString("nextPage"));
            }
            catch (Exception e) {
                parameter.nextPage = 100;
            }
            // No wrap: on the last of 4 sub pages the next sub page stays 4.
            if (parameter.subPageNumber < numberOfSubPages)
                parameter.nextSubPage = parameter.subPageNumber + 1;
            else
                parameter.nextSubPage = parameter.subPageNumber;
            // On sub page 1 the previous sub page stays 1.
            if (parameter.subPageNumber > 1)
                parameter.previousSubPage = parameter.subPageNumber - 1;
            else
                parameter.previousSubPage = parameter.subPageNumber;

        }
        catch (JSONException e) {
            // Any JSON failure, including a sub page index outside the array, skips the rest of
            // the navigation code.
            ChannelTools.handleDefaultException(e, parameter, "parseSVTGFXNEW");
            imageMap = ChannelTools.composeNotFoundPage();
        }

        try {
            byte[] decoded;
            Bitmap bitmap;
            ByteArrayOutputStream bos;
            // Base64 text into bytes, bytes into a Bitmap, then ChannelTools.createScaledBitmap;
            // any failure in this chain is dropped and leaves image unset.
            decoded = Base64.decode(gifAsBase64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            bitmap = ChannelTools.createScaledBitmap(bitmap);
            // The stream starts at 6000 bytes and grows as needed.
            bos = new ByteArrayOutputStream(6000);
            // PNG is lossless, so the quality argument of 100 has no effect on the stored bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // parameter.image receives PNG bytes of the scaled bitmap, not the original image
            // data.
            parameter.image = (bos.toByteArray());
            // recycle frees the bitmap's pixel memory now that only the compressed bytes are kept;
            // System.gc then requests a collection.
            bitmap.recycle();
            System.gc();
        }
        catch (Exception e) {
        }

        // Coordinates are read from upper-case COORDS attributes here.
        ChannelTools.scaleCoords(imageMap, "COORDS", parameter);

        // html is the map text itself or the not-found page, unlike most image parsers, which set
        // the empty-document marker.
        parameter.html = imageMap;

        return parameter;
    }

    // SVT
    private static Page parseSVT(String html, Page parameter) {

        // Same structure and navigation as parseSVTGFX; only the final cleanup differs, with
        // ChannelTools.replacementsFi in place of the style url rewrite.
        int position, nextRowFound, start;
        int index = 0;
        String x;
        StringBuilder buffer;

        // determine start index of requested sub page
        if (parameter.subPageNumber > 1) {
            // From sub page 2 on, the content starts at that sub page's anchor.
            x = "<a class=\"preclass\" name=\"subpage" + parameter.subPageNumber + "\">";
            start = html.indexOf(x);
        }
        else {
            start = 0;
        }

        try {
            // determine previous page by reading next/previous links at top/bottom
            x = ".html\" class=\"btnBg\"";
            // The previous page is the three characters before the first button suffix.
            index = html.indexOf(x) - 3;
            parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
        }
        catch (Exception e) {
            parameter.previousPage = parameter.pageNumber;
        }

        // Moving past the first button makes the second match the next page.
        index += 10;
        try {
            // determine next page by reading next/previous links at top/bottom
            x = ".html\" class=\"btnBg\"";
            index = html.indexOf(x, index) - 3;
            parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
        }
        catch (Exception e) {
            parameter.nextPage = parameter.pageNumber;
        }

        try {
            // check if there are sub pages
            x = "<a class=\"preclass\" name=\"subpage";
            index = html.indexOf(x);
            if (index < 0) {
                // no sub page, set both to 1
                parameter.previousSubPage = 1;
                parameter.nextSubPage = 1;
            }
            else {
                // sub pages exist
                // determine previous sub page
                if (parameter.subPageNumber > 1) {
                    parameter.previousSubPage = parameter.subPageNumber - 1;
                }
                else {
                    // on the first sub page the previous one is the last one
                    index = html.lastIndexOf(x) + 33;
                    // The last sub page's number runs from 33 characters after the last anchor
                    // start up to the quote; on sub page 1 that last sub page becomes the previous
                    // one.
                    position = html.indexOf("\"", index);
                    try {
                        parameter.previousSubPage = Integer.parseInt(html.substring(index, position));
                    }
                    catch (Exception e) {
                        parameter.previousSubPage = 1;
                    }
                }

                // determine next sub page
                index = html.indexOf(x + (parameter.subPageNumber + 1));
                // The next anchor must be found beyond index 0; if absent the next sub page wraps
                // to 1.
                if (index > 0)
                    parameter.nextSubPage = parameter.subPageNumber + 1;
                else
                    // no next sub page set next subpage to 1
                    parameter.nextSubPage = 1;
            }
        }
        catch (Exception e) {
            // Fallback: one step each way, floored at 1.
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = 1;
            }
            parameter.nextSubPage = parameter.subPageNumber + 1;
        }

        // if there are sub pages then searching for <pre class="root should return the requested sub page
        position = html.indexOf("<pre class=\"root", start);
        // The closing tag is searched from the opening tag of the chosen sub page.
        nextRowFound = html.indexOf("</pre>", start + (position - start)) + 6;

        if (position > 0 && nextRowFound - position > 10) {
            buffer = new StringBuilder();
            buffer.append(Constant.pageHtmlHead);
            buffer.append(html.substring(position, nextRowFound));
            buffer.append("</font></div></body></html>");
            html = buffer.toString();
            // Every href=" gets urlPrefix, absolute links included.
            html = html.replaceAll(Matcher.quoteReplacement("href=\""), "href=\"" + Channel.channel.urlPrefix);
            // ChannelTools.replacementsFi runs after the links have been rewritten.
            html = ChannelTools.replacementsFi(html);
        }
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // HR
    private static Page parseHR(String html, Page parameter) {

        // Handles a text page whose navigation comes from arrow links in index.jsp?page= form; the
        // content runs between the first and the last teletext row markers.
        int position, end, index;
        String pageList;

        try {
            // previous page number from the navigation link
            index = html.indexOf("<span class=\"teletextPrevPage\"><a href=\"index.jsp?page=");
            if (index >= 0) {
                // 55 is the length of the searched text, so index lands on the three-digit page,
                // e.g. 123 in index.jsp?page=123.
                index += 55;
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            }
            else {
                // No link: one lower, no wrap.
                parameter.previousPage = parameter.pageNumber - 1;
            }

            // next page number from the navigation link
            index = html.indexOf("class=\"teletextNextPage\"><a href=\"index.jsp?page=");
            if (index >= 0) {
                // 49 is the length of this shorter search text, which starts at class= rather than
                // at the span.
                index += 49;
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            }
            else {
                parameter.nextPage = parameter.pageNumber + 1;
            }

            // sub page count follows the "/ " in the sub page counter
            index = html.indexOf("/ ", html.indexOf("Unterseite<div class=\"count\">") + 29);
            int subPageCount;
            // The counter reads like "2 / 5": the number after "/ " up to the next '<' is the
            // count, here 5; anything unreadable counts as one sub page.
            if (index >= 0) {
                index += 2;
                int position2 = html.indexOf("<", index);
                try {
                    subPageCount = Integer.parseInt(html.substring(index, position2));
                }
                catch (Exception e) {
                    subPageCount = 1;
                }
            }
            else {
                subPageCount = 1;
            }

            // find the left arrow that links to a sub page
            position = html.indexOf("<div class=\"buttonarrowleft\"><a href=\"index.jsp?page=");
            // 53 is the length of the left-arrow search text; 8 characters past the page number
            // start is where a sub page link continues with "subpage".
            int start = position + 53 + 8;
            // Arrows whose link does not continue with "subpage" link pages, so the loop moves on
            // to the next left arrow until it finds a sub page arrow or runs out with position -1.
            for (String k = html.substring(start, start + 7); position != -1 && !k.equals("subpage"); k = html.substring(start, start + 7)) {
                position = html.indexOf("<div class=\"buttonarrowleft\"><a href=\"index.jsp?page=", start);
                start = position + 53 + 8;
            }
            // The sub page number starts 16 characters after the page number and runs to the
            // closing quote.
            if (position >= 0) {
                position += 53;
                int numberStart = position + 16;
                parameter.previousSubPage = Integer.parseInt(html.substring(numberStart, html.indexOf("\"", numberStart)));
            }
            else if (parameter.subPageNumber == 1) {
                // first sub page: previous is the last one
                parameter.previousSubPage = subPageCount;
            }
            else {
                // Not on the first sub page and no sub page arrow: stay on the current one.
                parameter.previousSubPage = parameter.subPageNumber;
            }

            // find the right arrow that links to a sub page
            position = html.indexOf(" <div class=\"buttonarrowright\"><a href=\"index.jsp?page=");
            // Same scheme for the right arrow, whose search text starts with a space and is 55
            // characters long; on the last sub page without an arrow the next one wraps to 1.
            start = position + 55 + 8;
            for (String k = html.substring(start, start + 7); position != -1 && !k.equals("subpage"); k = html.substring(start, start + 7)) {
                position = html.indexOf(" <div class=\"buttonarrowright\"><a href=\"index.jsp?page=", start);
                start = position + 55 + 8;
            }
            if (position >= 0) {
                position += 55;
                int numberStart = position + 16;
                parameter.nextSubPage = Integer.parseInt(html.substring(numberStart, html.indexOf("\"", numberStart)));
            }
            else if (parameter.subPageNumber == subPageCount) {
                // last sub page: next is the first one
                parameter.nextSubPage = 1;
            }
            else {
                parameter.nextSubPage = parameter.subPageNumber;
            }
        }
        catch (Exception e) {
            // Any exception, for example a substring beyond the end of the text in the arrow
            // loops, ends the block; fields not set yet are left to the handler.
            ChannelTools.handleDefaultException(e, parameter, "parseHR");
        }

        // start is at first teletext row, end at the last one
        position = html.indexOf("<pre class=\"teletextRow");
        // end is the start of the last teletext row, so the cut runs from the first row up to, but
        // not including, that last one.
        end = html.lastIndexOf("<pre class=\"teletextRow");

        if (position > 0 && end - position > 10) {
            pageList = Constant.pageHtmlHead + html.substring(position, end) + "</font></div></body></html>";
            // Relative index.jsp?page= links become urlPrefix + page, with the '?' escaped for the
            // regex.
            pageList = pageList.replaceAll("href=\"index.jsp\\?page=", "href=\"" + Channel.channel.urlPrefix);
            pageList = pageList.replaceAll(Matcher.quoteReplacement(Channel.channel.urlPrefix + "http:"), "http:");
            pageList = pageList.replaceAll("%", "&percnt;");
        }
        else
            pageList = ChannelTools.composeNotFoundPage();
        parameter.html = pageList;
        return parameter;
    }

    // ARD
    private static Page parseARD(String html, Page parameter) {

        // Handles a text page: pages step by one, sub pages wrap using the count in the sub page
        // box, and the content is stripped of images, styles and divs.
        int lastSubPage, position, end;

        try {
            // previous and next page numbers set to +/-1
            parameter.previousPage = parameter.pageNumber - 1;
            // Page navigation steps by one here, with no wrap at 100 or 899.
            parameter.nextPage = parameter.pageNumber + 1;

            // sub page count is in <div id="output_unterseite">18/19</div>
            int x = html.lastIndexOf("<div id=\"output_unterseite\"");
            if (x >= 0) {
                // 27 is the length of the div's opening up to its id value; the count is the
                // number after the next '/' up to '<', so "18/19" gives 19 sub pages.
                x += 27;
                int y = html.indexOf("/", x) + 1;
                int index2 = html.indexOf("<", y);
                try {
                    lastSubPage = Integer.parseInt(html.substring(y, index2));
                }
                catch (Exception e) {
                    lastSubPage = 1;
                }
            }
            else {
                lastSubPage = 1;
            }
            // Next wraps past the count to 1 and previous wraps below 1 to the count: with 19 sub
            // pages, sub 19 goes on to 1 and sub 1 back to 19.
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > lastSubPage) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = lastSubPage;
            }
        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseARD");
        }

        // content starts after the classic text div
        position = html.indexOf("<div id=\"ardtext_classic\">") + 26;
        // and ends at the navigation
        end = html.indexOf("<div class=\"teleTextNavigation clearfix\">");
        // This cut has no try: if the closing marker is missing or lies before the start,
        // substring throws, and parseChannel's catch returns the Page with navigation set but html
        // unset.
        html = html.substring(position, end);

        // the top line of page 100 is replaced by a plain header
        if (parameter.pageNumber == 100) {
            // Page 100 gets three fixed header rows in place of everything up to the "</div>"
            // after a specific image span; 6 skips that "</div>".
            html = "<span class='fgw bgbl'>                                      </span><br /><span class='fgw bgbl'>               ARDText                </span><br /><span class='fgw bgbl'>                                      </span><br />"
                    + html.substring(html.indexOf("</div>", html.indexOf("<img src='./img/g1w7c.gif'></span></div>")) + 6);
        }
        // remove all <img and style
        html = html.replaceAll("\\<img.*?>", "");
        // The lazy match removes each style attribute up to the next '>', keeping the '>' so the
        // tag stays closed.
        html = html.replaceAll("style=.*?>", ">");
        // ChannelTools.replaceBuggyCharacters runs while the div tags are still in place; they are
        // removed right after.
        html = ChannelTools.replaceBuggyCharacters(html);
        // remove all <div and </div>
        html = html.replaceAll("\\<div.*?>", "");
        html = html.replaceAll("\\</div>", "");
        // "&nbsp;-" and "&nbsp;/" lose their space.
        html = html.replaceAll("&nbsp;-", "-");
        html = html.replaceAll("&nbsp;/", "/");
        // change line breaks
        html = html.replaceAll("\n", "<br />");
        // remove all control characters
        html = html.replaceAll("\\p{Cntrl}", "");
        html = html.replaceAll("%", "&percnt;");
        // check if html is somehow meaningful
        if (position > 0 && end - position > 10) {
            // position and end still refer to the original text, so this test checks the raw cut,
            // not the cleaned result; single-quoted relative links then get a fixed host in front.
            html = Constant.pageHtmlHead
                    + "<pre>"
                    + html
                    + "</pre></font></div></body></html>";
            // replace all relative links with absolute URL
            html = html.replaceAll("href='", "href='https://www.ardtext.de");
        }
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    /**
     * Reads a row and cell markup, r elements holding c elements, keeps the rows before the one
     * marked c="24", and turns them into preformatted text with three-digit numbers linked;
     * parseVOX uses it too.
     */
    private static Page parseDERTL(String pageList, Page parameter) {

        int position, end;
        StringBuilder buffer;
        int lastSubPage;

        try {
            // prev/next page directly from request
            parameter.previousPage = parameter.pageNumber - 1;
            // Pages step by one without wrap; only the sub page count comes from the text.
            parameter.nextPage = parameter.pageNumber + 1;
            int index = pageList.indexOf("<subpages highestsubpage=\"");
            if (index >= 0) {
                // 26 skips <subpages highestsubpage=", so the value runs to the next quote:
                // highestsubpage="3" gives 3.
                index += 26;
                int end1 = pageList.indexOf("\"", index);
                lastSubPage = 1;
                try {
                    lastSubPage = Integer.parseInt(pageList.substring(index, end1));
                }
                catch (Exception e) {
                }
                // A count of 0 is treated as 1, so a page without sub pages navigates to itself.
                if (lastSubPage == 0) {
                    lastSubPage = 1;
                }
            }
            else {
                lastSubPage = 1;
            }
            // simply go for next sub page and restart with 1 if needed
            parameter.nextSubPage = parameter.subPageNumber + 1;
            // With 3 sub pages, sub 3 moves on to 1 and sub 1 back to 3.
            if (parameter.nextSubPage > lastSubPage) {
                parameter.nextSubPage = 1;
            }
            // simply go for previous sub page and restart with number of last page if needed
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = lastSubPage;
            }
        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseRTLDE");
        }

        // content begins after the opening content tag
        position = pageList.indexOf(">", pageList.indexOf("<content") + 8) + 1;

        // A page_not_found anywhere in the text means a missing page.
        if (pageList.indexOf("page_not_found") == -1) {
            // Rows from the one marked c="24" on are left out of the content.
            end = pageList.indexOf("<r c=\"24\">");
            // No try here: a missing row marker makes end -1 and substring throw, and
            // parseChannel's catch takes over.
            pageList = pageList.substring(position, end);
            // drop graphic cells before filling up missing characters
            pageList = pageList.replaceAll("\\<.*?g=\"1\".*?>.*?\\</c>", "");
            // ChannelTools.fillMissingCharacters works on the cell markup while it is still in
            // place; the tags are removed below.
            pageList = ChannelTools.fillMissingCharacters(pageList);
            // Cell tags disappear and each row opening becomes a line break, so the text begins
            // with a break.
            pageList = pageList.replaceAll("\\<c.*?>", "");
            pageList = pageList.replaceAll("\\</c>", "");
            pageList = pageList.replaceAll("\\<r.*?>", "<br />");
            pageList = pageList.replaceAll("\\</r>", "");
            pageList = pageList.replaceAll("\\p{Cntrl}", "");
            pageList = pageList.replaceAll("%", "&percnt;");
            Pattern pattern;
            Matcher matcher;
            // Three-digit numbers become links in four passes, each run on the previous output: "
            // 123 ", ";123 " (after an entity such as &nbsp;), ".123 " and " 123&".
            pattern = Pattern.compile(" (\\d{3}) ");
            matcher = pattern.matcher(pageList);
            // ChannelTools.composeLinks returns an object whose text becomes the new pageList, so
            // each later pass also searches the links already inserted.
            pageList = ChannelTools.composeLinks(pattern, matcher, pageList).toString();
            pattern = Pattern.compile(";(\\d{3}) ");
            matcher = pattern.matcher(pageList);
            pageList = ChannelTools.composeLinks(pattern, matcher, pageList).toString();
            pattern = Pattern.compile("\\.(\\d{3}) ");
            matcher = pattern.matcher(pageList);
            pageList = ChannelTools.composeLinks(pattern, matcher, pageList).toString();
            pattern = Pattern.compile(" (\\d{3})&");
            matcher = pattern.matcher(pageList);
            pageList = ChannelTools.composeLinks(pattern, matcher, pageList).toString();

            // position and end come from the original text, so this checks the size of the raw
            // cut.
            if (position > 0 && end - position > 10) {
                buffer = new StringBuilder();
                buffer.append(Constant.pageHtmlHead);
                buffer.append("<PRE>");
                buffer.append(pageList);
                buffer.append("</PRE></font></div></body></html>");
                pageList = buffer.toString();
            }
            else
                pageList = ChannelTools.composeNotFoundPage();
        }
        else {
            pageList = ChannelTools.composeNotFoundPage();
        }
        parameter.html = pageList;
        return parameter;
    }

    // WDR
    private static Page parseWDR(String pageList, Page parameter) {

        // Handles a text page holding all sub pages as seite_ divs: navigation comes from form
        // actions and the last div's number, and the requested div becomes the content.
        int position, nextRowFound, index;
        StringBuilder buffer;
        String subPageMarker, section;

        try {
            // determine previous page by reading the form action of the navigation
            index = pageList.indexOf("id=\"vt_navigation_prev");
            // The form action names the target file, for example action="123.htm"; 8 skips
            // action=" and the page runs up to ".htm".
            if (index >= 0) {
                int start = pageList.indexOf("action=\"", index) + 8;
                position = pageList.indexOf(".htm", start);
                try {
                    parameter.previousPage = Integer.parseInt(pageList.substring(start, position));
                } catch (Exception e) {
                    parameter.previousPage = parameter.pageNumber - 1;
                }
            }
            else
                parameter.previousPage = parameter.pageNumber - 1;

            // lastIndexOf takes the last next-navigation block in the text.
            index = pageList.lastIndexOf("id=\"vt_navigation_next");
            if (index >= 0) {
                int start = pageList.indexOf("action=\"", index) + 8;
                position = pageList.indexOf(".htm", start);
                try {
                    parameter.nextPage = Integer.parseInt(pageList.substring(start, position));
                } catch (Exception e) {
                    parameter.nextPage = parameter.pageNumber + 1;
                }
            }
            else
                parameter.nextPage = parameter.pageNumber + 1;

            // the last sub page div carries the number of sub pages
            index = pageList.lastIndexOf("id=\"seite_");
            int i;
            if (index >= 0) {
                // 10 skips id="seite_, so the number runs up to the closing quote: a last div with
                // id="seite_4" means 4 sub pages.
                index += 10;
                position = pageList.indexOf("\"", index);
                try {
                    i = Integer.parseInt(pageList.substring(index, position));
                } catch (Exception e) {
                    // if parseInt fails, there is only one subpage
                    i = 1;
                }
            }
            else
                i = 1;

            // Wraps both ways using that count.
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > i) {
                parameter.nextSubPage = 1;
            }

            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = i;
            }
        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseWDR");
        }

        // include subpage marker div id into search string
        subPageMarker = "<div id=\"seite_" + parameter.subPageNumber;

        // start is at <div id="seite_x">
        position = pageList.indexOf(subPageMarker);
        // end is at beginning of next subpage or at the final clear div
        nextRowFound = pageList.indexOf("<div id=\"seite_", position + subPageMarker.length());
        // The last sub page has no following seite_ div, so its section ends at the clear div.
        if (nextRowFound < 0) {
            nextRowFound = pageList.indexOf("<div class=\"clear\"/>", position);
        }

        // No check before this cut: when the sub page div is missing, position is -1 and substring
        // throws to parseChannel's catch.
        section = pageList.substring(position, nextRowFound);

        if (position > 0 && nextRowFound - position > 10) {
            // remove tables and headings
            section = section.replaceAll("\\<table.*?>", "");
            section = section.replaceAll("\\</table>", "");
            // Removes any tag that starts with <h, with its attributes; the next line removes the
            // closing tags that start with </h.
            section = section.replaceAll("\\<h.*?>", "");
            section = section.replaceAll("\\</h.*?>", "");
            section = section.replaceAll("%", "&percnt;");
            // Every href=" gets urlPrefix, absolute links included.
            section = section.replaceAll(Matcher.quoteReplacement("href=\""), "href=\"" + Channel.channel.urlPrefix);
            // Absolute links that picked up urlPrefix before "http:" lose it again.
            section = section.replaceAll(Matcher.quoteReplacement(Channel.channel.urlPrefix + "http:"), "http:");

            buffer = new StringBuilder();
            buffer.append(Constant.pageHtmlHead);
            buffer.append(section);
            buffer.append("</font></div></body></html>");
            pageList = buffer.toString();
            // Single-quoted index.php?page= links, which the double-quote rules above do not
            // reach, get urlPrefix too.
            pageList = pageList.replaceAll("href='index.php\\?page=", "href='" + Channel.channel.urlPrefix);
        }
        else
            pageList = ChannelTools.composeNotFoundPage();
        parameter.html = pageList;
        return parameter;
    }

    // SR
    private static Page parseSR(String pageList, Page parameter) {

        // Parses with Jsoup: the two page buttons give page and sub page targets, and the article
        // wrapper becomes the content.
        int lastPageNumber, nextPageNumber;
        Document doc = null;
        String lastRef, nextRef, htmlCenter, htmlBody;

        try {
            // If parsing throws, doc stays null and every select below fails into its catch.
            doc = Jsoup.parse(pageList);
        }
        catch (Exception e1) {
        }

        try {
            // href values of the two page buttons; attr gives "" when nothing matches.
            lastRef = doc.select("a#lastButton").attr("href");
            nextRef = doc.select("a#nextButton").attr("href");

            // Characters 1 to 3 of each href are the page number, after its first character; an
            // empty or short href throws here, and the empty catch leaves all four navigation
            // fields unassigned.
            lastPageNumber = Integer.parseInt(lastRef.substring(1, 4));
            nextPageNumber = Integer.parseInt(nextRef.substring(1, 4));

            parameter.previousSubPage = parameter.subPageNumber;
            // An href longer than four characters carries a sub page from index 5 on, for example
            // "02" giving 2.
            if (lastRef.length() > 4)
                parameter.previousSubPage = Integer.parseInt(lastRef.substring(5));

            // Without a sub page in the next link, a sub page above 1 wraps to 1 and sub page 1
            // stays.
            parameter.nextSubPage = parameter.subPageNumber;
            if (nextRef.length() > 4)
                parameter.nextSubPage = Integer.parseInt(nextRef.substring(5));
            else if (parameter.subPageNumber > 1)
                parameter.nextSubPage = 1;

            // Both buttons pointing at the same page means stepping by one page and staying on the
            // current sub page, which overrides the sub page values read above.
            if (lastPageNumber == nextPageNumber) {
                // both buttons point to the same page: step by one
                parameter.nextPage = parameter.pageNumber + 1;
                parameter.previousPage = parameter.pageNumber - 1;

                parameter.nextSubPage = parameter.subPageNumber;
                parameter.previousSubPage = parameter.subPageNumber;
            }
            else {
                // The previous button only counts when it points below the current page; otherwise
                // the page steps down one, except at 100, which stays.
                if (lastPageNumber < parameter.pageNumber)
                    parameter.previousPage = lastPageNumber;
                else
                    if (parameter.pageNumber > 100)
                        parameter.previousPage = parameter.pageNumber - 1;
                    else
                        parameter.previousPage = parameter.pageNumber;

                // Mirror rule upwards: the next button must point above the current page, else
                // step up one, except at 899, which stays.
                if (nextPageNumber > parameter.pageNumber)
                    parameter.nextPage = nextPageNumber;
                else
                    if (parameter.pageNumber < 899)
                        parameter.nextPage = parameter.pageNumber + 1;
                    else
                        parameter.nextPage = parameter.pageNumber;
            }
        }
        catch (Exception e1) {
        }
        try {
            // The first article wrapper element holds the content; when there is none, first()
            // gives null, html() throws and the content counts as empty.
            htmlCenter = doc.select("div.article__container__wrapper").first().html();
        }
        catch (Exception e1) {
            htmlCenter = "";
        }
        if (htmlCenter.length() > 10) {
            htmlBody = Constant.pageHtmlHead
                + "<pre>"
                + htmlCenter
                + "</pre></font></div></body></html>";
        }
        else {
            htmlBody = ChannelTools.composeNotFoundPage();
        }
        // Applies to the not-found page as well: every href=" in the final page gets the fixed
        // host in front.
        htmlBody = htmlBody.replaceAll("href=\"", "href=\"https://saartext.de");
        // links point to the first sub page of the linked page
        htmlBody = htmlBody.replaceAll("\">", "-01.html\">");
        parameter.html = htmlBody;
        return parameter;
    }

    // BR3
    private static Page parseBR(String pageList, Page parameter) {

        // Handles a text page with navigation read from titled links; the content is the vt_table
        // block wrapped in a table.
        int position, nextRowFound;
        StringBuilder buffer;

        try {
            // determine previous page by reading title of navigation links
            position = pageList.indexOf("title=\"vorherige Seite\"");
            if (position > 0) {
                // 15 is the length of href="?vtxpage=, leaving position on the three-digit page.
                position = pageList.indexOf("href=\"?vtxpage=", position) + 15;
                parameter.previousPage = Integer.parseInt(pageList.substring(position, position + 3));
            }
            else {
                parameter.previousPage = parameter.pageNumber - 1;
                // This fallback floors at 1, not at 100.
                if (parameter.previousPage < 1)
                    parameter.previousPage = 1;
            }
        }
        catch (Exception e1) {
            parameter.previousPage = parameter.pageNumber - 1;
            if (parameter.previousPage < 1)
                parameter.previousPage = 1;
        }
        try {
            // determine next page by reading title of navigation links
            position = pageList.indexOf("title=\"n\u00e4chste Seite\"");
            if (position > 0) {
                position = pageList.indexOf("href=\"?vtxpage=", position) + 15;
                parameter.nextPage = Integer.parseInt(pageList.substring(position, position + 3));
            }
            else
                parameter.nextPage = parameter.pageNumber + 1;
        }
        catch (Exception e1) {
            parameter.nextPage = parameter.pageNumber + 1;
        }

        try {
            // determine previous subpage by reading title of navigation arrows
            position = pageList.indexOf("title=\"vorherige Unte");
            if (position > 0) {
                // 4 more skips the three-digit page and one more character; the sub page runs up
                // to the next '#'.
                position = pageList.indexOf("href=\"?vtxpage=", position) + 15 + 4;
                parameter.previousSubPage = Integer.parseInt(pageList.substring(position, pageList.indexOf("#", position)));
            }
            else
                parameter.previousSubPage = parameter.subPageNumber;
        }
        catch (Exception e1) {
            parameter.previousSubPage = parameter.subPageNumber;
        }

        try {
            // determine next subpage by reading title of navigation arrows
            position = pageList.indexOf("<a title=\"n\u00e4chste Unter");
            if (position > 0) {
                position = pageList.indexOf("href=\"?vtxpage=", position) + 15 + 4;
                parameter.nextSubPage = Integer.parseInt(pageList.substring(position, pageList.indexOf("#", position)));
            }
            else
                parameter.nextSubPage = parameter.subPageNumber;
        }
        catch (Exception e1) {
            parameter.nextSubPage = parameter.subPageNumber;
        }

        // content is within the vt_table div
        position = pageList.indexOf("<div class=\"vt_table\">") + 22;
        // The cut stops at the last </div> before the clearall div.
        nextRowFound = pageList.lastIndexOf("</div>", pageList.indexOf("<div class=\"clearall\">", position));

        // position above 22 means the marker was found past index 0; a missing marker gives
        // exactly 21.
        if (position > 22 && nextRowFound - position > 10) {
            buffer = new StringBuilder();
            buffer.append(Constant.pageHtmlHead);
            // The cut is wrapped in a table element between the head and the tail.
            buffer.append("<table>");
            buffer.append(pageList.substring(position, nextRowFound));
            buffer.append("</table></font></div></body></html>");
            pageList = buffer.toString();
            pageList = pageList.replaceAll("%", "&percnt;");
            // Matcher.quoteReplacement only escapes backslashes and dollar signs, so this stays a
            // regex: each href= up to the nearest vtxpage= is replaced by href=" + urlPrefix.
            pageList = pageList.replaceAll(Matcher.quoteReplacement("href=.*?vtxpage="), "href=\"" + Channel.channel.urlPrefix);
            pageList = pageList.replaceAll(Matcher.quoteReplacement(Channel.channel.urlPrefix + "http:"), "http:");
        }
        else
            pageList = ChannelTools.composeNotFoundPage();
        parameter.html = pageList;
        return parameter;
    }

    // ZDF
    private static Page parseZDF(String html, Page parameter) {

        // Handles structured markup with one subpage element per sub page: run elements become
        // coloured spans, lines become breaks, and three-digit numbers become links.
        int position, nextRowFound, start, index;
        StringBuilder buffer;
        Pattern pattern;
        Matcher matcher;
        String pageList;

        // skip to requested subpage
        start = parameter.subPageNumber > 1 ? html.indexOf("<subpage number=\"" + parameter.subPageNumber + "\"") : 0;

        // ZDF text wraps around 100/899
        parameter.nextPage = parameter.pageNumber + 1;
        // Page numbers wrap at 899 to 100.
        if (parameter.nextPage > 899) {
            parameter.nextPage = 100;
        }

        parameter.previousPage = parameter.pageNumber - 1;
        // And at 100 back to 899.
        if (parameter.previousPage < 100) {
            parameter.previousPage = 899;
        }

        try {
            // count sub pages
            index = html.lastIndexOf("<subpage number=\"");
            int i;
            if (index >= 0) {
                // 17 skips <subpage number=", so the number of the last subpage element is the
                // count, e.g. number="3" gives 3.
                index += 17;
                int position2 = html.indexOf("\"", index);
                try {
                    i = Integer.parseInt(html.substring(index, position2));
                }
                catch (Exception e) {
                    // if parseInt fails, there is only one subpage
                    i = 1;
                }
            }
            else
                i = 1;
            // Wraps both ways using that count.
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > i) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = i;
            }
        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseZDF");
        }

        // structured content of the requested sub page
        position = html.indexOf("<content type=\"structured\">", start) + 27;
        // The content element is searched from start, so for sub page 2 and up it is the one
        // inside the requested subpage element; the end is the first </content> after it.
        nextRowFound = html.indexOf("</content>", position);

        if (position > 0 && nextRowFound - position > 10) {
            buffer = new StringBuilder();
            buffer.append(Constant.pageHtmlHead);
            // The buffer holds the head and the opening pre; the cleaned content and the tail are
            // appended after the link pass.
            buffer.append("<pre>");
            // Order matters. Exact background/foreground pairs come first, then background-only
            // runs with a default text colour, then a catch-all for any other run. A colour pair
            // added after the fallbacks would never match. Spaces around breaks and span edges are
            // trimmed after the tags become spans. % is replaced here, before the page 100 rules,
            // whose patterns expect &percnt;.
            pageList = html.substring(position, nextRowFound).
                    replaceAll("\\<run bg=\"black\" fg=\"white\".*?>", "<span style=\"background-color: black; color: white;\">").
                    replaceAll("\\<run bg=\"black\" fg=\"blue\".*?>", "<span style=\"background-color: black; color: blue;\">").
                    replaceAll("\\<run bg=\"black\" fg=\"cyan\".*?>", "<span style=\"background-color: black; color: cyan;\">").
                    replaceAll("\\<run bg=\"black\" fg=\"green\".*?>", "<span style=\"background-color: black; color: green;\">").
                    replaceAll("\\<run bg=\"black\" fg=\"yellow\".*?>", "<span style=\"background-color: black; color: yellow;\">").
                    replaceAll("\\<run bg=\"white\" fg=\"black\".*?>", "<span style=\"background-color: white; color: black;\">").
                    replaceAll("\\<run bg=\"white\" fg=\"blue\".*?>", "<span style=\"background-color: white; color: blue;\">").
                    replaceAll("\\<run bg=\"white\" fg=\"cyan\".*?>", "<span style=\"background-color: white; color: cyan;\">").
                    replaceAll("\\<run bg=\"white\" fg=\"green\".*?>", "<span style=\"background-color: white; color: green;\">").
                    replaceAll("\\<run bg=\"white\" fg=\"yellow\".*?>", "<span style=\"background-color: white; color: yellow;\">").
                    replaceAll("\\<run bg=\"blue\" fg=\"white\".*?>", "<span style=\"background-color: blue; color: white;\">").
                    replaceAll("\\<run bg=\"blue\" fg=\"black\".*?>", "<span style=\"background-color: blue; color: black;\">").
                    replaceAll("\\<run bg=\"blue\" fg=\"cyan\".*?>", "<span style=\"background-color: blue; color: cyan;\">").
                    replaceAll("\\<run bg=\"blue\" fg=\"green\".*?>", "<span style=\"background-color: blue; color: green;\">").
                    replaceAll("\\<run bg=\"blue\" fg=\"yellow\".*?>", "<span style=\"background-color: blue; color: yellow;\">").
                    replaceAll("\\<run bg=\"yellow\" fg=\"white\".*?>", "<span style=\"background-color: yellow; color: white;\">").
                    replaceAll("\\<run bg=\"yellow\" fg=\"blue\".*?>", "<span style=\"background-color: yellow; color: blue;\">").
                    replaceAll("\\<run bg=\"yellow\" fg=\"cyan\".*?>", "<span style=\"background-color: yellow; color: cyan;\">").
                    replaceAll("\\<run bg=\"yellow\" fg=\"green\".*?>", "<span style=\"background-color: yellow; color: green;\">").
                    replaceAll("\\<run bg=\"yellow\" fg=\"black\".*?>", "<span style=\"background-color: yellow; color: black;\">").
                    replaceAll("\\<run bg=\"black\".*?>", "<span style=\"background-color: black; color: white;\">").
                    replaceAll("\\<run bg=\"white\".*?>", "<span style=\"background-color: white; color: black;\">").
                    replaceAll("\\<run bg=\"blue\".*?>", "<span style=\"background-color: blue; color: black;\">").
                    replaceAll("\\<run bg=\"yellow\".*?>", "<span style=\"background-color: yellow; color: black;\">").
                    replaceAll("\\<run.*?>", "<span style=\"background-color: black; color: white;\">").
                    replaceAll("\\p{Cntrl}", "").
                    replaceAll("</run>", "</span>").
                    replaceAll("</line>", "<br />").
                    replaceAll(" {1,20}<br /> {1,20}", "<br />").
                    replaceAll(" {1,20}\\<span", "<span").
                    replaceAll("\\</span> {1,20}", "</span>").
                    replaceAll(",,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,\\</span>", "</span>").
                    replaceAll("/\\</span>", "</span>").
                    replaceAll("\\<line number=\".{1,2}\">", "").
                    replaceAll("%", "&percnt;").
                    replaceAll("\\|\\</span>", " </span>");
            // These patterns run on the output above, so they see the &percnt;, &amp; and &lt;
            // entities rather than the raw characters.
            if (parameter.pageNumber == 100) {
                // blank out single graphic characters on the start page
                pageList = pageList.replaceAll(">`\\</span>", ">  </span>").
                        replaceAll(">~\\</span>", "> </span>").
                        replaceAll(">t\\</span>", "> </span>").
                        replaceAll(">\\&lt;\\</span>", "> </span>").
                        replaceAll(">\\&amp;\\</span>", ">   </span>").
                        replaceAll(">7\\</span>", "> </span>").
                        replaceAll(">\\)\\</span>", "> </span>").
                        replaceAll(">v\\</span>", "> </span>").
                        replaceAll(">3\\</span>", "> </span>").
                        replaceAll(">o\\</span>", "> </span>").
                        replaceAll(">r\\</span>", "> </span>").
                        replaceAll(">s\\</span>", "> </span>").
                        replaceAll(">-\\</span>", "> </span>").
                        replaceAll(">\\&amp;\\</span>", "></span>").
                        replaceAll(">\\&percnt;\\</span>", "></span>").
                        replaceAll(">\\+\\</span>", "> </span>").
                        replaceAll(">/\\</span>", "> </span>").
                        replaceAll(">!\\</span>", "> </span>");

            }
            // find links not yet embedded into tags
            pattern = Pattern.compile("[^0-9](\\d{3})[^0-9]");
            // Three digits with a non-digit on each side count as a page number, so " 123 " or
            // ">123<" qualify but 1234 does not.
            matcher = pattern.matcher(pageList);
            // ChannelTools.composeZDFLinks gets the pattern, its matcher and the text, and its
            // result replaces pageList.
            pageList = ChannelTools.composeZDFLinks(pattern, matcher, pageList, "").toString();

            // trim drops leading and trailing whitespace before the pre block is closed.
            buffer.append(pageList.trim());
            buffer.append("</pre></font></div></body></html>");
            pageList = buffer.toString();
        }
        else {
            pageList = ChannelTools.composeNotFoundPage();
        }
        parameter.html = pageList;
        return parameter;
    }

    // NOS
    private static Page parseNOSNEW(String html, Page parameter) {

        // Handles a text page whose pager links carry data-pager markers; the content pre block is
        // cleaned and its links made absolute.
        int indexPagerAnchor, indexPreContent, indexPreEnd, start;
        String htmlPagerAnchor;

        try {
            indexPagerAnchor = html.indexOf("data-pager=\"p_next\"");
            // The anchor is the text from the last "<a" before the marker up to the marker; when
            // the marker is missing both searches give -1 and substring throws into the fallback.
            htmlPagerAnchor = html.substring(html.lastIndexOf("<a", indexPagerAnchor), indexPagerAnchor);
            // 3 skips "?p=", leaving the three-digit page.
            start = htmlPagerAnchor.indexOf("?p=") + 3;
            parameter.nextPage = Integer.parseInt(htmlPagerAnchor.substring(start, start + 3));
        }
        catch (Exception e)
        {
            // No link: stay on the current page.
            parameter.nextPage = parameter.pageNumber;
        }

        try {
            indexPagerAnchor = html.indexOf("data-pager=\"p_prev\"");
            htmlPagerAnchor = html.substring(html.lastIndexOf("<a", indexPagerAnchor), indexPagerAnchor);
            start = htmlPagerAnchor.indexOf("?p=") + 3;
            parameter.previousPage = Integer.parseInt(htmlPagerAnchor.substring(start, start + 3));
        }
        catch (Exception e)
        {
            parameter.previousPage = parameter.pageNumber;
        }

        try {
            indexPagerAnchor = html.indexOf("data-pager=\"sp_next\"");
            htmlPagerAnchor = html.substring(html.lastIndexOf("<a", indexPagerAnchor), indexPagerAnchor);
            // 7 skips "?p=" and four more characters; the sub page runs to the next quote.
            start = htmlPagerAnchor.indexOf("?p=") + 7;
            parameter.nextSubPage = Integer.parseInt(htmlPagerAnchor.substring(start, htmlPagerAnchor.indexOf("\"", start)));
        }
        catch (Exception e)
        {
            parameter.nextSubPage = parameter.subPageNumber;
        }

        try {
            indexPagerAnchor = html.indexOf("data-pager=\"sp_prev\"");
            htmlPagerAnchor = html.substring(html.lastIndexOf("<a", indexPagerAnchor), indexPagerAnchor);
            start = htmlPagerAnchor.indexOf("?p=") + 7;
            parameter.previousSubPage = Integer.parseInt(htmlPagerAnchor.substring(start, htmlPagerAnchor.indexOf("\"", start)));
        }
        catch (Exception e)
        {
            parameter.previousSubPage = parameter.subPageNumber;
        }

        // find end of the opening pre tag
        indexPreContent = html.indexOf(">", html.indexOf("<pre id=\"content\"") + 17) + 1;
        indexPreEnd = html.indexOf("</pre>", indexPreContent);

        if (indexPreContent > 0 && indexPreEnd - indexPreContent > 10) {
            html = html.substring(indexPreContent, indexPreEnd);
            html = html.replaceAll("\n", "<br />");
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            // replace light blue with darker one for easier reading
            html = html.replaceAll("color=blue", "color=\"#D0D0FF\"");
            // replace relative links pointing to NOS
            html = html.replace("href=\"/webplus?p=", "href=\"" + Channel.channel.urlPrefix);
            // Upper-case HREF links get the same prefix and come out as lower-case href.
            html = html.replace("HREF=\"/webplus?p=", "href=\"" + Channel.channel.urlPrefix);
            // replace character references with &nbsp;
            html = html.replaceAll("\\&#x.*?;", "&nbsp;");
            // Framed with an explicit pre because the cut starts inside the original pre tag.
            html = Constant.pageHtmlHead
                    + "<pre>"
                    + html
                    + "</pre></font></div></body></html>";
        }
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // INF
    private static Page parseINF(String pageList, Page parameter) {
        // Handles a text page: navigation comes from the arrow images and the sub page selector,
        // and the content is the first PRE block.
        int position, index;
        StringBuilder buffer;
        String x;

        try {
            // previous page is the last pagina= argument before the left button
            x = "<IMG SRC=\"img/knoplinks1.gif";
            index = pageList.indexOf(x);
            // The previous page is in the last pagina= argument before the left button image; 7
            // skips "pagina=". Without the button, lastIndexOf finds nothing and position becomes
            // 6, so the fallback applies unless those three characters happen to be digits.
            position = pageList.lastIndexOf("pagina=", index) + 7;
            try {
                parameter.previousPage = Integer.parseInt(pageList.substring(position, position + 3));
            } catch (Exception e) {
                parameter.previousPage = parameter.pageNumber;
            }

            // next page is the last pagina= argument before the right button
            x = "<IMG SRC=\"img/knoprechts1.gif";
            index = pageList.indexOf(x);
            // Same rule before the right button image.
            position = pageList.lastIndexOf("pagina=", index) + 7;
            try {
                parameter.nextPage = Integer.parseInt(pageList.substring(position, position + 3));
            } catch (Exception e) {
                parameter.nextPage = parameter.pageNumber;
            }

            // sub page count is the last number in the sub page drop down
            index = pageList.indexOf("SELECT NAME=\"sub\"");
            // The count comes from the sub page selector: its closing tag, then the last '/'
            // before it, then the text after that up to the next newline.
            index = pageList.indexOf("</SELECT", index);
            index = pageList.lastIndexOf("/", index);
            position = index + 1;
            index = pageList.indexOf("\n", position);
            // Stays 1 when that text is not a number.
            int i = 1;
            try {
                i = Integer.parseInt(pageList.substring(position, index));
            } catch (Exception e) {
            }
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > i) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = i;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseINF");
        }

        // start is at first <PRE>
        position = pageList.indexOf("<PRE>");
        // end is at </PRE>
        index = pageList.indexOf("</PRE>") + 6;
        // No check before this cut; both tags are searched from the top, and a missing <PRE> makes
        // substring throw to parseChannel's catch.
        pageList = pageList.substring(position, index);
        pageList = pageList.replaceAll("\n", "<br />");
        pageList = pageList.replaceAll("\\p{Cntrl}", "");
        pageList = pageList.replaceAll("%", "&percnt;");

        if (position > 0 && index - position > 10) {
            buffer = new StringBuilder();
            buffer.append(Constant.pageHtmlHead);
            buffer.append(pageList);
            buffer.append("</font></div></body></html>");
            pageList = buffer.toString();
            // Upper-case relative /?pagina= links become href=" + urlPrefix followed by the page.
            pageList = pageList.replaceAll("HREF=\"/\\?pagina=", "href=\"" + Channel.channel.urlPrefix);
        }
        else {
            pageList = ChannelTools.composeNotFoundPage();
        }
        parameter.html = pageList;
        return parameter;
    }

    // NOS GFX
    private static Page parseNOSGFX(String html, Page parameter) {

        // Builds an image map from the page_link elements of the text, loads the named bitmap, and
        // always sets html to the marker.
        int index, pos1;
        String x;
        String pageList = "";

        if (html.indexOf("<bitmap file_name=\"") >= 0) {
            // 19 is the length of <bitmap file_name=", so the name runs to the closing quote.
            index = html.indexOf("<bitmap file_name=\"") + 19;
            String imageName = html.substring(index, html.indexOf("\"", index));
            try {
                // The image comes from a fixed host, by name plus ".gif".
                x = "http://nos.nl/data/teletekst/gif/" + imageName + ".gif";
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {
            }
        }
        try {
            // next and previous pages setting to +/-1
            parameter.nextPage = parameter.pageNumber + 1;
            if (parameter.nextPage > 899) {
                parameter.nextPage = 100;
            }
            parameter.previousPage = parameter.pageNumber - 1;
            if (parameter.previousPage < 100) {
                parameter.previousPage = 899;
            }

            // get number of subpages
            try {
                index = html.lastIndexOf("<sub_page_link display=\"");
                int i;
                if (index >= 0) {
                    // 24 skips <sub_page_link display=", so the display value of the last sub page
                    // link is taken as the count.
                    index += 24;
                    pos1 = html.indexOf("\"", index);
                    try {
                        i = Integer.parseInt(html.substring(index, pos1));
                    } catch (Exception e) {
                        // if parseInt fails, there is only one subpage
                        i = 1;
                    }
                }
                else
                    i = 1;
                parameter.nextSubPage = parameter.subPageNumber + 1;
                if (parameter.nextSubPage > i) {
                    parameter.nextSubPage = 1;
                }
                parameter.previousSubPage = parameter.subPageNumber - 1;
                if (parameter.previousSubPage < 1) {
                    parameter.previousSubPage = i;
                }
            } catch (Exception e) {
                ChannelTools.handleDefaultException(e, parameter, "parseNOSGFX");
            }

            // go through list of page links and transform into image map
            index = html.indexOf("<page_link");
            // The map is built from scratch: each page_link element becomes one rectangular area.
            pageList = "<map name=\"generatedMap\">";
            while (index >= 0) {
                // Each attribute is searched from the current element's position; 6 covers left="
                // and the value runs to the next quote, while top=", right=", bottom=" and link="
                // need 5, 7, 8 and 6.
                pos1 = html.indexOf("left=", index) + 6;
                String left = html.substring(pos1, html.indexOf("\"", pos1));
                pos1 = html.indexOf("top=", index) + 5;
                String top = html.substring(pos1, html.indexOf("\"", pos1));
                pos1 = html.indexOf("right=", index) + 7;
                String right = html.substring(pos1, html.indexOf("\"", pos1));
                pos1 = html.indexOf("bottom=", index) + 8;
                String bottom = html.substring(pos1, html.indexOf("\"", pos1));
                pos1 = html.indexOf("link=", index) + 6;
                String link = html.substring(pos1, html.indexOf("\"", pos1));
                // A leading 'P' on the target is dropped, so "P123" links to page 123.
                if (link.charAt(0) == 'P')
                    link = link.substring(1);
                // Area coordinates are left,top,right,bottom and the target is urlPrefix + page +
                // ".xml".
                pageList = pageList + "<area shape=\"rect\" coords=\"" + left + "," + top + "," + right + "," + bottom + "\" href=\"" + Channel.channel.urlPrefix + link + ".xml\" />";
                index = html.indexOf("<page_link", index);
                // index is -1 when no further element exists, which ends the loop without the +5.
                if (index >= 0)
                    index += 5;
            }
            pageList += "</map>";
        } catch (Exception e) {
            // A failure while building leaves pageList without its closing tag; it is still passed
            // to scaleCoords below.
            ChannelTools.handleDefaultException(e, parameter, "parseNOSGFX");
        }

        // read coordinates from string and rescale map
        ChannelTools.scaleCoords(pageList, "coords", parameter);
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        pageList = "<html><body></body></html>";
        // html is the marker in every case here, even when no link or no image was found.
        parameter.html = pageList;
        return parameter;
    }

    // NOS
    private static Page parseNOS(String html, Page parameter) {

        // Handles a text page with titled navigation links; the content is the first pre block,
        // cut before its last white font run.
        int position, nextRowFound, index;
        StringBuilder buffer;

        try {
            // previous page referenced by link before title="pagina terug"
            index = html.indexOf("title=\"pagina terug\"");
            if (index >= 0) {
                // The link is the last HREF=" before the title; 6 skips HREF=", leaving the
                // three-digit page.
                index = html.lastIndexOf("HREF=\"", index) + 6;
                try {
                    parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
                } catch (Exception e) {
                    parameter.previousPage = parameter.pageNumber;
                }
            } else {
                parameter.previousPage = parameter.pageNumber;
            }

            // next page referenced by link before title="pagina verder"
            index = html.indexOf("title=\"pagina verder\"");
            if (index >= 0) {
                index = html.lastIndexOf("HREF=\"", index) + 6;
                try {
                    parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
                } catch (Exception e) {
                    parameter.nextPage = parameter.pageNumber;
                }
            } else {
                parameter.nextPage = parameter.pageNumber;
            }

            // previous sub page referenced by link before title="vorige subpagina"
            index = html.indexOf("title=\"vorige subpagina\"");
            if (index >= 0) {
                // 6 + 4 skips HREF=" and four more characters; the sub page runs up to ".html".
                index = html.lastIndexOf("HREF=\"", index) + 6 + 4;
                // A leading zero is skipped, so "03" is read as "3".
                if (html.charAt(index) == '0') {
                    index++;
                }
                position = html.indexOf(".html", index);
                try {
                    parameter.previousSubPage = Integer.parseInt(html.substring(index, position));
                } catch (Exception e) {
                    parameter.previousSubPage = parameter.subPageNumber;
                }
            } else {
                parameter.previousSubPage = parameter.subPageNumber;
            }

            // next sub page referenced by link before title="volgende subpagina"
            index = html.indexOf("title=\"volgende subpagina\"");
            if (index >= 0) {
                index = html.lastIndexOf("HREF=\"", index) + 6 + 4;
                if (html.charAt(index) == '0') {
                    index++;
                }
                position = html.indexOf(".html", index);
                try {
                    parameter.nextSubPage = Integer.parseInt(html.substring(index, position));
                } catch (Exception e) {
                    parameter.nextSubPage = parameter.subPageNumber;
                }
            } else {
                parameter.nextSubPage = parameter.subPageNumber;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseNOS");
        }

        // start is at first <pre>
        position = html.indexOf("<pre>");
        // end is at </pre>
        nextRowFound = html.indexOf("</pre>") + 6;
        // No check before this cut; both pre tags are searched from the top, and a missing <pre>
        // makes substring throw to parseChannel's catch.
        html = html.substring(position, nextRowFound);
        html = html.replaceAll("\n", "<br />");
        html = html.replaceAll("\\p{Cntrl}", "");
        html = html.replaceAll("%", "&percnt;");
        // replace light blue with darker one for easier reading
        html = html.replaceAll("color=blue", "color=\"#D0D0FF\"");
        // cut off at last occurrence of <font color=white>
        index = html.indexOf("</pre>");
        // The content is cut before the last white font run ahead of </pre> and the pre block is
        // closed again; without such a run, substring(0, -1) throws to parseChannel's catch.
        position = html.lastIndexOf("<font color=white>", index);
        html = html.substring(0, position) + "</pre>";

        if (index > 0 && nextRowFound - index > 10) {
            buffer = new StringBuilder();
            buffer.append(Constant.pageHtmlHead);
            buffer.append(html);
            buffer.append("</font></div></body></html>");
            html = buffer.toString();
            // replace relative links pointing to NOS
            html = html.replaceAll("href=\"", "href=\"" + Channel.channel.urlPrefix);
            // Both spellings of href get urlPrefix and come out as lower-case href.
            html = html.replaceAll("HREF=\"", "href=\"" + Channel.channel.urlPrefix);
        }
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // CT
    private static Page parseCTGeneral(String html, Page parameter) {

        // Handles a text page with arrow links and a sub page list; numbers in the pre block
        // become links.
        int position, index;

        try {
            // 35 is the length of the left-arrow text up to ?page=; a missing arrow gives index
            // 34, and the fallback applies if those characters are not a number.
            index = html.indexOf("<a class=\"sipka-vlevo\" href=\"?page=") + 35;
            try {
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            } catch (Exception e) {
                parameter.previousPage = parameter.pageNumber;
            }
            // The right arrow's class name is one character longer, hence 36.
            index = html.indexOf("<a class=\"sipka-vpravo\" href=\"?page=") + 36;
            try {
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            } catch (Exception e) {
                parameter.nextPage = parameter.pageNumber;
            }
            // the last sub page link holds the number of sub pages
            index = html.lastIndexOf("ver=TXT'>", html.indexOf("</span>", html.indexOf("<span id='teletextSubpages'>"))) + 9;
            // The text of the last sub page link inside the teletextSubpages span, after ver=TXT'>
            // (9 characters) and up to </a>, is the count, e.g. "4".
            position = html.indexOf("</a>", index);
            int i = 1;
            try {
                i = Integer.parseInt(html.substring(index, position));
            } catch (Exception e) {
            }
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > i) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = i;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseCTGeneral");
        }

        position = html.indexOf("<pre>");
        index = html.indexOf("</pre>") + 6;
        // No check before this cut; a missing <pre> makes substring throw. Newlines become breaks,
        // control characters go and '%' becomes &percnt;.
        String pageList = html.substring(position, index).replaceAll("\n", "<br />").replaceAll("\\p{Cntrl}", "")
                .replaceAll("%", "&percnt;");
        Pattern pattern = Pattern.compile(" (\\d{3}) ");
        // Numbers between spaces, like " 123 ", become links through ChannelTools.composeLinks.
        pageList = ChannelTools.composeLinks(pattern, pattern.matcher(pageList), pageList).toString();
        if (position > 0 && index - position > 10)
            parameter.html = Constant.pageHtmlHead + pageList + "</font></div></body></html>";
        else
            parameter.html = ChannelTools.composeNotFoundPage();
        return parameter;
    }

    // RTP
    private static Page parseRTP(String html, Page parameter) {

        // Handles a text page whose content is a black table, with navigation from the previous
        // and next links and from the sub page list.
        int position, index;

        try {
            // The previous page is the three characters starting eight before the .htm of the link
            // whose text is "anterior".
            index = html.indexOf(".htm\">anterior</A>") - 8;
            try {
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            } catch (Exception e) {
                parameter.previousPage = parameter.pageNumber;
            }
            // Same rule for the link whose text is "próxima".
            index = html.indexOf(".htm\">pr\u00f3xima</A>") - 8;
            try {
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            } catch (Exception e) {
                parameter.nextPage = parameter.pageNumber;
            }
            // sub page count is the second last link before the next link
            index = html.lastIndexOf("</A>&nbsp;&nbsp;",
                    html.lastIndexOf("</A>&nbsp;&nbsp;", html.indexOf(".htm\">pr\u00f3xima</A>")) - 1) - 1;
            // index is one character before the second-last </A>&nbsp;&nbsp; ahead of the
            // next-page link, so the count is the single character in front of that </A>.
            position = html.indexOf("</A>", index);
            int i = 1;
            try {
                i = Integer.parseInt(html.substring(index, position));
            } catch (Exception e) {
            }
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > i) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = i;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseRTP");
        }

        // The content is the black table, cut up to the first </TABLE> in the text plus its 8
        // characters.
        position = html.indexOf("<TABLE cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bgcolor=\"#000000\">");
        index = html.indexOf("</TABLE>") + 8;
        // No check before this cut; a missing table makes substring throw to parseChannel's catch.
        String pageList = html.substring(position, index).replaceAll("\\p{Cntrl}", "").replaceAll("%", "&percnt;");
        // Links are relative to the hundreds folder of the current page: page 345 gives 300.
        int linkedPageRounded = parameter.pageNumber / 100 * 100;
        // HREF=" becomes href=" + urlPrefix + "300/" for that example.
        pageList = pageList.replaceAll("HREF=\"", "href=\"" + Channel.channel.urlPrefix + linkedPageRounded + "/");
        if (position > 0 && index - position > 10)
            parameter.html = Constant.pageHtmlHead + pageList + "</font></div></body></html>";
        else
            parameter.html = ChannelTools.composeNotFoundPage();
        return parameter;
    }

    // NDR
    private static Page parseNDR(String html, Page parameter) {

        // Handles a text page whose navigation comes from anchors with ids kbd_right, kbd_left,
        // kbd_plus and kbd_minus.
        int index;
        String pageList;

        try {
            index = html.indexOf("<a id=\"kbd_right\" href=\"");
            if (index >= 0) {
                // lastIndexOf from the match returns the same position; 24 is the length of <a
                // id="kbd_right" href=", leaving index on the three-digit next page.
                index = html.lastIndexOf("<a id=\"kbd_right\" href=\"", index) + 24;
                // A non-numeric value throws to the outer catch, which skips all remaining fields.
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            } else {
                parameter.nextPage = parameter.pageNumber;
            }
            index = html.indexOf("<a id=\"kbd_left\" href=\"");
            if (index >= 0) {
                // 23 for the one character shorter kbd_left text.
                index = html.lastIndexOf("<a id=\"kbd_left\" href=\"", index) + 23;
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            } else {
                parameter.previousPage = parameter.pageNumber;
            }
            index = html.indexOf("<a id=\"kbd_plus\" href=\"");
            if (index >= 0) {
                // For sub pages 4 more characters are skipped before the two-digit number, e.g.
                // "02".
                index = html.lastIndexOf("<a id=\"kbd_plus\" href=\"", index) + 23 + 4;
                parameter.nextSubPage = Integer.parseInt(html.substring(index, index + 2));
            } else {
                parameter.nextSubPage = parameter.subPageNumber;
            }
            index = html.indexOf("<a id=\"kbd_minus\" href=\"");
            if (index >= 0) {
                // kbd_minus is one character longer than kbd_plus, hence 24 + 4.
                index = html.lastIndexOf("<a id=\"kbd_minus\" href=\"", index) + 24 + 4;
                parameter.previousSubPage = Integer.parseInt(html.substring(index, index + 2));
            } else {
                parameter.previousSubPage = parameter.subPageNumber;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseNDR");
        }

        index = html.indexOf("<pre class=\"txt\">") + 17;
        // A missing marker gives -1 + 17 = 16, so 17 or more means it was found.
        if (index >= 17) {
            // The content runs to the last </pre> in the text.
            int end = html.lastIndexOf("</pre>");
            // Characters outside Latin-1 become spaces. Spaces outside tags become &nbsp;, because
            // the lookahead skips any space that reaches a '>' before a '<'.
            pageList = html.substring(index, end).replaceAll("\n", "<br />").replaceAll("[^\\x00-\\xff]", " ")
                    .replaceAll(" (?![^<]*>)", "&nbsp;").replaceAll("%", "&percnt;")
                    .replaceAll("href=\"", "href=\"" + Channel.channel.urlPrefix);
            if (index > 0 && end - index > 10)
                pageList = Constant.pageHtmlHead + pageList + "</font></div></body></html>";
            else
                pageList = ChannelTools.composeNotFoundPage();
        } else {
            pageList = ChannelTools.composeNotFoundPage();
        }
        parameter.html = pageList;
        return parameter;
    }

    // RBB
    private static Page parseRBB(String html, Page parameter) {

        // Reads navigation through Jsoup and cuts the content by string search once the title
        // confirms the requested page.
        Document doc = null;
        try {
            doc = Jsoup.parse(html);
        }
        catch (Exception e1) {
        }

        try {
            // The first three digits in the previous button's link are the page; when there are
            // none, group() throws and the fallback applies.
            String lastRef = doc.select("li.btn_prev a").attr("href");
            Matcher matcher = Pattern.compile("\\d{3}").matcher(lastRef);
            matcher.find();
            parameter.previousPage = Integer.parseInt(matcher.group());
        }
        catch (Exception e1) {
            // This fallback steps down but stops at 100 rather than wrapping.
            parameter.previousPage = parameter.pageNumber - 1;
            if (parameter.previousPage < 100) {
                parameter.previousPage = 100;
            }
        }

        try {
            String nextRef = doc.select("li.btn_next a").attr("href");
            Matcher matcher = Pattern.compile("\\d{3}").matcher(nextRef);
            matcher.find();
            parameter.nextPage = Integer.parseInt(matcher.group());
        }
        catch (Exception e1) {
            // The upward fallback wraps from 899 to 100.
            parameter.nextPage = parameter.pageNumber + 1;
            if (parameter.nextPage > 899) {
                parameter.nextPage = 100;
            }
        }

        try {
            int subPageNumber = parameter.subPageNumber;
            // sub page text contains current and total number of sub pages
            String subPageText = doc.select("div.subpage").text();
            Matcher matcher = Pattern.compile("\\d{1,2}").matcher(subPageText);
            matcher.find();
            int current = Integer.parseInt(matcher.group());
            matcher.find();
            int count = Integer.parseInt(matcher.group());
            // At or past the count, e.g. "5/5": next stays 5 and previous becomes 4.
            if (current >= count) {
                parameter.nextSubPage = current;
                parameter.previousSubPage = current - 1;
            }
            else if (current == 1) {
                // First of several, e.g. "1/5": next 2, previous stays 1.
                parameter.nextSubPage = current + 1;
                parameter.previousSubPage = current;
            }
            else if (current < count) {
                // In between, e.g. "3/5": next 4, previous 2.
                parameter.nextSubPage = current + 1;
                parameter.previousSubPage = current - 1;
            }
        }
        catch (Exception e1) {
            // No readable box: stay on the current sub page both ways.
            parameter.previousSubPage = parameter.subPageNumber;
            parameter.nextSubPage = parameter.subPageNumber;
        }

        // page number in the title must match the requested page
        int index = html.indexOf("<title>rbbtext ") + 15;
        // Stays 0 when the title cannot be read, so the page counts as not found.
        int titlePage = 0;
        try {
            // 15 is the length of "<title>rbbtext ", leaving index on the three-digit page.
            titlePage = Integer.parseInt(html.substring(index, index + 3));
        }
        catch (Exception e1) {
        }
        String pageList;
        // A title naming another page gives the not-found page.
        if (titlePage == parameter.pageNumber) {
            int position = html.indexOf("<div id=\"ardtext_classic\">") + 26;
            int end = html.indexOf("<br style='clear:both'></div>");
            // Without the clearing break, the content ends at the last </div> before the block
            // navigation div.
            if (end == -1) {
                end = html.lastIndexOf("</div>", html.indexOf("<div id=\"blocknavigation\"", position));
            }
            // Order matters. "</a>&nbsp;" is first reduced to "</a>", so each link ends with
            // exactly one &nbsp; afterwards. "<br />" gains a &nbsp; before newlines also become
            // "<br />", and a &nbsp; right before a break is removed.
            pageList = html.substring(position, end).replaceAll("\\<span.*?>", "").replaceAll("\\</span>", "")
                    .replaceAll("\\<img.*?>", "").replaceAll("\\<div.*?>", "").replaceAll("\\</div>", "")
                    .replaceAll("\\</a>&nbsp;", "</a>").replaceAll("\\</a>", "</a>&nbsp;").replaceAll("&nbsp;-", "-")
                    .replaceAll("&nbsp;/", "/").replaceAll("&nbsp;<", "<").replaceAll("\\<br />", "<br />&nbsp;")
                    .replaceAll("\n", "<br />").replaceAll("&nbsp;\\<br />", "<br />")
                    .replaceAll("&nbsp;\\<br />", "<br />").replaceAll("\\p{Cntrl}", "").replaceAll("%", "&percnt;");
            if (position > 0 && end - position > 10)
                pageList = (Constant.pageHtmlHead + "<PRE>" + pageList + "</PRE></font></div></body></html>")
                        .replaceAll("href='", "href='https://www.rbbtext.de");
            else
                pageList = ChannelTools.composeNotFoundPage();
        }
        else {
            pageList = ChannelTools.composeNotFoundPage();
        }
        parameter.html = pageList;
        return parameter;
    }

    /**
     * An id such as "mtv1" reaches the shared parser through this name, which parseChannel builds
     * from the id.
     */
    private static Page parseMTV1(String html, Page parameter) {
        return parseMTVGeneral(html, parameter);
    }

    /**
     * Same for an id such as "mtv2".
     */
    private static Page parseMTV2(String html, Page parameter) {
        return parseMTVGeneral(html, parameter);
    }

    // MTV (Hungary) - GFX
    private static Page parseMTVGeneral(String html, Page parameter) {

        // Handles an image page: hidden inputs give navigation, the first GIF is loaded and the
        // map is scaled.
        int position, end, index;

        try {
            // 38 is the length of the hidden input text up to its value, leaving index on the
            // three-digit previous page.
            index = html.indexOf("<input type=\"hidden\" id=\"prev\" value=\"") + 38;
            try {
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            } catch (Exception e) {
                parameter.previousPage = parameter.pageNumber;
            }
            // "next" and "prev" have the same length, so the offset is again 38.
            index = html.indexOf("<input type=\"hidden\" id=\"next\" value=\"") + 38;
            try {
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            } catch (Exception e) {
                parameter.nextPage = parameter.pageNumber;
            }
            // The sub page inputs have ids three characters longer, hence 41, and 4 more
            // characters are skipped before the two-digit sub page.
            index = html.indexOf("<input type=\"hidden\" id=\"prevSub\" value=\"") + 41 + 4;
            if (index >= 0) {
                try {
                    parameter.previousSubPage = Integer.parseInt(html.substring(index, index + 2));
                } catch (Exception e) {
                    parameter.previousSubPage = parameter.subPageNumber;
                }
            } else {
                parameter.previousSubPage = parameter.subPageNumber;
            }
            index = html.indexOf("<input type=\"hidden\" id=\"nextSub\" value=\"") + 41 + 4;
            if (index >= 0) {
                try {
                    parameter.nextSubPage = Integer.parseInt(html.substring(index, index + 2));
                } catch (Exception e) {
                    parameter.nextSubPage = parameter.subPageNumber;
                }
            } else {
                parameter.nextSubPage = parameter.subPageNumber;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseMTVGeneral");
        }

        if (html.indexOf("<img src=\"") >= 0) {
            // 10 skips <img src=", and the name runs to the end of the first ".gif" after it.
            index = html.indexOf("<img src=\"") + 10;
            String imageName = html.substring(index, html.indexOf(".gif", index) + 4);
            try {
                // The image comes from a fixed host under that name.
                OwnBitmap.loadAndCompress(parameter, new URL("https://www.teletext.hu/mtv1/" + imageName));
            } catch (Exception e) {
            }
        }

        position = html.indexOf("<map");
        end = html.indexOf("</map>", position) + 6;
        // The map is cut from the first <map to its end, its upper-case HREF links get urlPrefix,
        // and it is scaled from COORDS attributes.
        if (end > position) {
            ChannelTools.scaleCoords(html.substring(position, end).replaceAll("\\p{Cntrl}", "")
                    .replaceAll("HREF=\"", "HREF=\"" + Channel.channel.urlPrefix), "COORDS", parameter);
        }
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && end > position)
            parameter.html = "<html><body></body></html>";
        else
            parameter.html = ChannelTools.composeNotFoundPage();
        return parameter;
    }

    // STV
    private static Page parseSTVGeneral(String html, Page parameter) {

        // Handles a text page laid out as a table: navigation comes from the links beside the
        // arrow signs and the count from the header row, and the table rows above the link rows
        // become the content.
        int position, end, index;

        try {
            // The previous page is the three characters before the last </a> ahead of the last
            // "&lt;&lt". The next page is before the first </a> after the last "&gt;&gt;", which 8
            // skips.
            end = html.lastIndexOf("</a>", html.lastIndexOf("&lt;&lt"));
            try {
                // For example "...>123</a>" gives 123.
                parameter.previousPage = Integer.parseInt(html.substring(end - 3, end));
            } catch (Exception e) {
                parameter.previousPage = parameter.pageNumber;
            }
            end = html.indexOf("</a>", html.lastIndexOf("&gt;&gt;") + 8);
            try {
                parameter.nextPage = Integer.parseInt(html.substring(end - 3, end));
            } catch (Exception e) {
                parameter.nextPage = parameter.pageNumber;
            }
            // sub page count follows the "/" in the header row, possibly with a leading zero
            index = html.indexOf("/", html.indexOf("<tr class=\"Z\u00e1hlavie\">") + 21) + 1;
            // The count is the two characters after the '/' in the header row.
            end = index + 2;
            // A leading zero is skipped: "05" reads as 5, "12" stays 12.
            if (html.charAt(index) == '0')
                index++;
            int i = 1;
            try {
                i = Integer.parseInt(html.substring(index, end));
            } catch (Exception e) {
            }
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > i) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = i;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseSTVGeneral");
        }

        // 38 is the length of the opening table tag, so the cut starts inside the table; a missing
        // tag gives 37.
        position = html.indexOf("<table align=\"Center\" cellspacing=\"0\">") + 38;
        // The end is the first </table> in the text plus its 8 characters.
        end = html.indexOf("</table>") + 8;
        String rows = "";
        // rows keeps everything before the last Linky row; when there is no such row, substring(0,
        // -1) throws to parseChannel's catch.
        if (end > position) {
            String table = html.substring(position, end).replaceAll("\\p{Cntrl}", "").replaceAll("%", "&percnt;")
                    .replaceAll("href=\"", "href=\"" + Channel.channel.urlPrefix);
            // drop the link rows at the bottom
            rows = table.substring(0, table.lastIndexOf("<tr class=\"Linky\">"));
        }
        if (position > 0 && end - position > 10) {
            // The rows are placed in a new black table with a monospace font.
            parameter.html = Constant.pageHtmlHead
                    + "<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bgcolor=\"#000000\" style=\"font-family:monospace;\"> "
                    + rows + "</table></font></div></body></html>";
        } else {
            // A missing page also resets navigation to one-step pages and the current sub page,
            // overriding what was parsed.
            parameter.html = ChannelTools.composeNotFoundPage();
            parameter.previousPage = parameter.pageNumber - 1;
            parameter.nextPage = parameter.pageNumber + 1;
            parameter.previousSubPage = parameter.subPageNumber;
            parameter.nextSubPage = parameter.subPageNumber;
        }
        return parameter;
    }

    /*
     * getting json format instead of normal html
     */
    // ORF
    private static Page parseORF(String jsonString, Page parameter) {

        // Reads the JSON for navigation and the sub page list, loads the sub page image and builds
        // an image map from the link cells.
        try
        {
            // Wrapping the object in brackets lets it be read as the first element of a JSON
            // array.
            jsonString = "[" + jsonString + "]";

            JSONArray jsonArray = new JSONArray(jsonString);
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            // getInt throws JSONException on a missing key, which ends parsing with the not-found
            // page.
            parameter.previousPage = jsonObject.getInt("previousPage");
            parameter.nextPage = jsonObject.getInt("nextPage");

            String channel = jsonObject.getString("channel").toLowerCase(Locale.ROOT);

            // A value of 0 is replaced: previous by the current page, next by 899.
            if (parameter.previousPage == 0)
                parameter.previousPage = parameter.pageNumber;
            if (parameter.nextPage == 0)
                parameter.nextPage = 899;

            JSONArray subPagesJson = jsonObject.getJSONArray("subpages");
            int numberOfSubPages = subPagesJson.length();

            // No wrap: the last sub page keeps itself as next, and sub page 1 keeps 1 as previous.
            if (parameter.subPageNumber < numberOfSubPages)
                parameter.nextSubPage = parameter.subPageNumber + 1;
            else
                parameter.nextSubPage = parameter.subPageNumber;

            if (parameter.subPageNumber > 1)
                parameter.previousSubPage = parameter.subPageNumber - 1;
            else
                parameter.previousSubPage = parameter.subPageNumber ;

            // Sub page n is element n - 1; a sub page beyond the array throws JSONException and
            // gives the not-found page.
            jsonObject = subPagesJson.getJSONObject(parameter.subPageNumber - 1);

            try {
                // "s" is inserted after the first four characters of imageUrl, so a value starting
                // with http becomes one starting with https; load failures are dropped.
                OwnBitmap.loadAndCompress(parameter, new URL(jsonObject.getString("imageUrl").substring(0, 4) + "s" + jsonObject.getString("imageUrl").substring(4)));
            } catch (Exception e) {}

            JSONArray linksJsonArray = jsonObject.getJSONArray("links");

            String pageList = "<map>";

            for (int i=0; i  < linksJsonArray.length(); i++)
            {
                JSONObject linkJsonObject = linksJsonArray.getJSONObject(i);
                int linkedPage = linkJsonObject.getInt("page");

                // Rows arrive 1-based and are shifted to 0-based; columns are used as given.
                int row = linkJsonObject.getJSONObject("coords").getInt("row") - 1;
                int col = linkJsonObject.getJSONObject("coords").getInt("col");
                int hig = linkJsonObject.getJSONObject("coords").getInt("height");

                // Each link becomes a rectangle three cells wide and height cells tall, at 18
                // units per cell: col 10, row 2 (1 after the shift) and height 1 give coords
                // 180,18,234,36. Links to page 0 are skipped; the target is a fixed service
                // address with the lowercased channel name and the page.
                if (linkedPage != 0)
                    pageList += "<area shape=\"rect\" coords=\"" + col * 18 + "," + (row * 18) + "," + ((col+3) * 18) + "," + ((row+hig) * 18) + "\" href=\"https://appfeeds.orf.at/teletext/api/v2/mobile/channels/"+ channel + "/pages/" + linkedPage + "\" />";
            }

            pageList += "</map>";

            ChannelTools.scaleCoords(pageList, "coords", parameter);
        }
        catch (JSONException e)
        {
            // Any JSON failure returns at once with the not-found page and without the marker.
            ChannelTools.handleDefaultException(e, parameter, "parseORF");
            parameter.html = ChannelTools.composeNotFoundPage();
            return parameter;
        }
        ChannelTools.composeNotFoundPage();

        // html is the fixed marker once the JSON has been read.
        parameter.html = "<html><body></body></html>";
        return parameter;
    }

    /**
     * The id "antena3" reaches the shared parser through this name.
     */
    private static Page parseANTENA3(String html, Page parameter) {
        return parseORFandTW1(html, parameter);
    }

    /**
     * The id "tw1" reaches the shared parser through this name.
     */
    private static Page parseTW1(String html, Page parameter) {
        return parseORFandTW1(html, parameter);
    }

    // ORF and Teleweb - GFX
    private static Page parseORFandTW1(String html, Page parameter) {

        // Handles an image page whose image and relative links live in hundreds folders, matching
        // the folder composeUrl adds for these channels.
        int position, nextRowFound, index, index2;
        String x;

        // get location of the image and load it into parameter structure
        if (html.indexOf("<img id=\"FABTTXImage\" src=\"") >= 0) {
            index = html.indexOf("<img id=\"FABTTXImage\" src=\"") + 27;
            // look for usemap: usemap="#page"
            index2 = html.indexOf("usemap=\"", index) + 8;
            x = html.substring(index2, html.indexOf("\"", index2));
            if (x.charAt(0) == '#') {
                x = x.substring(1);
            }
            String imageName = html.substring(index, html.indexOf("\"", index));
            try {
                // The image is loaded from the hundreds folder of the current page, e.g. page 345
                // loads urlPrefix + "300/" + imageName.
                int linkedPageRounded = (parameter.pageNumber / 100) * 100;
                OwnBitmap.loadAndCompress(parameter, new URL(Channel.channel.urlPrefix + linkedPageRounded + "/" + imageName));
            } catch (Exception e) {
            }
        }

        try {
            // next page is linked around the next page image
            index = html.indexOf("<img src=\"../gif/nextpage.gif\"");
            if (index >= 0) {
                try {
                    // The tag just before the button image decides: only when it opens an anchor
                    // ("<a ") is there a next page.
                    index = html.lastIndexOf("<", index - 1);
                    if (html.substring(index, index + 3).equals("<a ")) {
                        // The page is the three characters ending five characters before ".htm" in
                        // that anchor's link.
                        int end = html.indexOf(".htm", index) - 5;
                        parameter.nextPage = Integer.parseInt(html.substring(end - 3, end));
                    } else {
                        parameter.nextPage = parameter.pageNumber;
                    }
                } catch (Exception e) {
                    parameter.nextPage = parameter.pageNumber;
                }
            } else {
                parameter.nextPage = parameter.pageNumber;
            }

            // previous page is linked around the previous page image
            index = html.indexOf("<img src=\"../gif/prevpage.gif\"");
            if (index >= 0) {
                try {
                    index = html.lastIndexOf("<", index - 1);
                    if (html.substring(index, index + 3).equals("<a ")) {
                        int end = html.indexOf(".htm", index) - 5;
                        parameter.previousPage = Integer.parseInt(html.substring(end - 3, end));
                    } else {
                        parameter.previousPage = parameter.pageNumber;
                    }
                } catch (Exception e) {
                    parameter.previousPage = parameter.pageNumber;
                }
            } else {
                parameter.previousPage = parameter.pageNumber;
            }

            int lastSubPage;
            // count pages: text of the last link to this page
            index = html.lastIndexOf("<a href=\"" + parameter.pageNumber);
            if (index >= 0) {
                // From the last link to this page, "> is skipped and the link text up to '<' is
                // the count, e.g. ">3<" gives 3 sub pages.
                index = html.indexOf("\">", index) + 2;
                position = html.indexOf("<", index);
                try {
                    lastSubPage = Integer.parseInt(html.substring(index, position));
                } catch (Exception e) {
                    lastSubPage = 1;
                }
            } else {
                lastSubPage = 1;
            }
            // Wraps both ways using that count.
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > lastSubPage) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = lastSubPage;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseORFandTW1");
        }

        // start of coordinates of clickable area
        position = html.indexOf("<map name=");
        // end
        nextRowFound = html.indexOf("</map>", position) + 6;
        if (nextRowFound > position && position >= 0) {
            html = html.substring(position, nextRowFound);
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            html = html.replaceAll("href=\"http://", "");
            // links to other hundreds are marked temporarily, order is important
            html = html.replaceAll("href=\"../", "tempref=\"" + Channel.channel.urlPrefix);
            // The folder, e.g. 300 for page 345, is added only to links in the current hundred;
            // the ../ links, renamed to tempref above, keep the plain urlPrefix.
            int linkedPageRounded = (parameter.pageNumber / 100) * 100;
            html = html.replaceAll("href=\"", "href=\"" + Channel.channel.urlPrefix + linkedPageRounded + "/");
            // Restores the marked links as ordinary href attributes.
            html = html.replaceAll("tempref=", "href=");
            ChannelTools.scaleCoords(html, "coords", parameter);
        }

        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && nextRowFound > position)
            html = "<html><body></body></html>";
        else if (html.indexOf("FABTTXImage") != -1)
            html = ChannelTools.composeEmptyPage();
        else
            html = ChannelTools.composeNotFoundPage();

        // html is the marker when a map was found past index 0, otherwise an empty page when the
        // text still contains FABTTXImage, and the not-found page in any other case.
        parameter.html = html;
        return parameter;
    }

    // RTBF - GFX
    private static Page parseRTBF(String html, Page parameter) {

        // Works like parseORFandTW1, but the image is found through its usemap attribute and the
        // anchor tests ignore case.
        int position, nextRowFound, index, index2;
        String x;

        // get location of the image and load it into parameter structure
        if (html.indexOf("usemap=\"") >= 0) {
            index = html.indexOf("usemap=\"") + 8;
            x = html.substring(index, html.indexOf("\"", index));
            if (x.charAt(0) == '#') {
                x = x.substring(1);
            }
            // The image is the src of the same tag, found backwards from the usemap value.
            index2 = html.lastIndexOf("src=\"", index) + 5;
            String imageName = html.substring(index2, html.indexOf("\"", index2));
            try {
                int linkedPageRounded = (parameter.pageNumber / 100) * 100;
                OwnBitmap.loadAndCompress(parameter, new URL(Channel.channel.urlPrefix + linkedPageRounded + "/" + imageName));
            } catch (Exception e) {
            }
        }

        try {
            // next page is linked around the next page image
            index = html.indexOf("<img src=\"../gif/nextpage.gif\"");
            if (index >= 0) {
                try {
                    index = html.lastIndexOf("<", index - 1);
                    // Case-insensitive, so "<A " anchors count too.
                    if (html.substring(index, index + 3).equalsIgnoreCase("<a ")) {
                        int end = html.indexOf(".htm", index) - 5;
                        parameter.nextPage = Integer.parseInt(html.substring(end - 3, end));
                    } else {
                        parameter.nextPage = parameter.pageNumber;
                    }
                } catch (Exception e) {
                    parameter.nextPage = parameter.pageNumber;
                }
            } else {
                parameter.nextPage = parameter.pageNumber;
            }

            // previous page is linked around the previous page image
            index = html.indexOf("<img src=\"../gif/prevpage.gif\"");
            if (index >= 0) {
                try {
                    index = html.lastIndexOf("<", index - 1);
                    if (html.substring(index, index + 3).equalsIgnoreCase("<a ")) {
                        int end = html.indexOf(".htm", index) - 5;
                        parameter.previousPage = Integer.parseInt(html.substring(end - 3, end));
                    } else {
                        parameter.previousPage = parameter.pageNumber;
                    }
                } catch (Exception e) {
                    parameter.previousPage = parameter.pageNumber;
                }
            } else {
                parameter.previousPage = parameter.pageNumber;
            }

            // get number max. subpages from the last link to this page
            index = html.lastIndexOf("<A HREF=\"" + parameter.pageNumber);
            int lastSubPage;
            if (index >= 0) {
                // From the last upper-case link to this page, the text after .htm"> (6 characters)
                // up to '<' is the count.
                index = html.indexOf(".htm\">", index) + 6;
                position = html.indexOf("<", index);
                try {
                    lastSubPage = Integer.parseInt(html.substring(index, position));
                } catch (Exception e) {
                    lastSubPage = 1;
                }
            } else {
                lastSubPage = 1;
            }
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > lastSubPage) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = lastSubPage;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseRTBF");
        }

        // start of coordinates of clickable area
        position = html.indexOf("<map name=");
        // end
        nextRowFound = html.indexOf("</map>", position) + 6;
        if (nextRowFound > position && position >= 0) {
            html = html.substring(position, nextRowFound);
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            html = html.replaceAll("href=\"http://", "");
            // links to other hundreds are marked temporarily, order is important
            html = html.replaceAll("href=\"../", "tempref=\"" + Channel.channel.urlPrefix);
            // Same temporary tempref marking as parseORFandTW1: ../ links keep the plain prefix,
            // the others get the hundreds folder.
            int linkedPageRounded = (parameter.pageNumber / 100) * 100;
            html = html.replaceAll("href=\"", "href=\"" + Channel.channel.urlPrefix + linkedPageRounded + "/");
            html = html.replaceAll("tempref=", "href=");
            ChannelTools.scaleCoords(html, "coords", parameter);
        }

        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && nextRowFound > position)
            html = "<html><body></body></html>";
        else if (html.indexOf("usemap=\"") != -1)
            html = ChannelTools.composeEmptyPage();
        else
            html = ChannelTools.composeNotFoundPage();

        // html is the marker, an empty page when a usemap attribute remains, or the not-found
        // page.
        parameter.html = html;
        return parameter;
    }


    // SEVEN1 like ProSieben, kabel 1, Sat 1
    private static Page parseSevenOneGeneral(String html, Page parameter) {

        // Handles an image page whose attribute values may use either quote character; four links
        // in a row give navigation.
        int position, index, index2;
        String x;

        // get location of the image and load it into parameter structure
        if (html.indexOf("usemap=") >= 0) {
            // 7 is the length of "usemap=" and 1 more skips its opening quote, whichever character
            // it is.
            index = html.indexOf("usemap=") + 7 + 1;
            // the usemap value is enclosed by the quote character preceding it
            index2 = html.indexOf(html.charAt(index - 1), index);
            x = html.substring(index, index2);
            if (x.charAt(0) == '#') {
                x = x.substring(1);
            }
            index = html.lastIndexOf("src=", index) + 5;
            // The src value ends at the same quote character that opened it.
            index2 = html.indexOf(html.charAt(index - 1), index);
            x = html.substring(index, index2);
            // remove leading ./
            if (x.substring(0,2).equals("./")) {
                // A leading "./" is removed so the name can follow the fixed base path.
                x = x.substring(2);
            }
            String imageName = x;
            try {
                x = "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/" + imageName;
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {
            }
        }
        try {
            // links to previous page, next page, previous and next sub page follow each other
            index = html.indexOf("<a href=\"?pagnr=") + 16;
            try {
                // 16 is the length of <a href="?pagnr=; the four links come in the order previous
                // page, next page, previous sub page, next sub page, and each search starts at the
                // previous match.
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            } catch (Exception e) {
                parameter.previousPage = parameter.pageNumber;
            }
            index = html.indexOf("<a href=\"?pagnr=", index) + 16;
            try {
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            } catch (Exception e) {
                parameter.nextPage = parameter.pageNumber;
            }
            // For sub page links 4 more characters are skipped, leaving the two-digit sub page.
            index = html.indexOf("<a href=\"?pagnr=", index) + 16 + 4;
            try {
                parameter.previousSubPage = Integer.parseInt(html.substring(index, index + 2));
                // The previous sub page is floored at 1.
                if (parameter.previousSubPage < 1) {
                    parameter.previousSubPage = 1;
                }
            } catch (Exception e) {
                parameter.previousSubPage = parameter.subPageNumber;
            }
            index = html.indexOf("<a href=\"?pagnr=", index) + 16 + 4;
            try {
                parameter.nextSubPage = Integer.parseInt(html.substring(index, index + 2));
                // A next sub page below the current one wraps to 1: on sub page 3 a link reading
                // "02" gives 1.
                if (parameter.nextSubPage < parameter.subPageNumber) {
                    parameter.nextSubPage = 1;
                }
            } catch (Exception e) {
                parameter.nextSubPage = parameter.subPageNumber;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseSevenOneGeneral");
        }
        // start of coordinates of clickable area
        index = html.indexOf("<map name=");
        // end
        position = html.indexOf("</map>", index) + 6;
        if (position > index && index >= 0) {
            html = html.substring(index, position);
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            // Single-quoted absolute https links lose that opening.
            html = html.replaceAll("href='https://", "");
            // Viewer links carrying a pagnr argument become urlPrefix + page.
            html = html.replaceAll("href='/tius/teletextviewer/t972.php\\?pagnr=", "href='" + Channel.channel.urlPrefix);
            ChannelTools.scaleCoords(html, "coords", parameter);
        }

        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (index > 0 && position > index)
            parameter.html = "<html><body></body></html>";
        else if (html.indexOf("usemap=") != -1)
            parameter.html = ChannelTools.composeEmptyPage();
        else
            parameter.html = ChannelTools.composeNotFoundPage();
        return parameter;
    }


    // SAT.1 and kabel eins
    private static Page parseDeSat1AndKabel1(String pageList, Page parameter) {
        // Handles an image page for three ids, choosing the image host by id; navigation simply
        // steps by one.
        int position, index, index2;
        String x;

        // This markup uses single-quoted usemap values.
        if (pageList.indexOf("usemap='") >= 0) {
            index = pageList.indexOf("usemap='") + 8;
            // look for usemap: usemap='#page'
            index2 = pageList.indexOf("'", index);
            x = pageList.substring(index, index2);
            if (x.charAt(0) == '#') {
                x = x.substring(1);
            }
            index = pageList.lastIndexOf("src=\"", index) + 5;
            index2 = pageList.indexOf("\"", index);
            x = pageList.substring(index, index2);
            // Every "./" in the path becomes "/".
            x = x.replace("./", "/");
            String imageName = x;

            // Ids other than "desat1" and "atsat1" use the third host.
            if (Channel.channel.id.equals("desat1")) {
                x = "http://www.sat1.de/service/teletext/" + imageName;
            }
            else if (Channel.channel.id.equals("atsat1")) {
                x = "http://www.sat1.at/service/teletext/" + imageName;
            }
            else {
                x = "http://www.kabeleins.de/teletext/" + imageName;
            }
            try {
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {}
        }

        // next and previous pages setting to +/-1
        parameter.nextPage = parameter.pageNumber + 1;
        if (parameter.nextPage > 899) {
            parameter.nextPage = 100;
        }
        parameter.previousPage = parameter.pageNumber - 1;
        if (parameter.previousPage < 100) {
            parameter.previousPage = 899;
        }

        // next and previous subpages setting to +/-1
        parameter.nextSubPage = parameter.subPageNumber + 1;
        // The next sub page is one higher with no upper bound, since the count is not read; the
        // previous one is floored at 1.
        parameter.previousSubPage = parameter.subPageNumber - 1;
        if (parameter.previousSubPage < 1) {
            parameter.previousSubPage = 1;
        }

        // keep only the map
        index = pageList.indexOf("<map name=");
        // end
        position = pageList.indexOf("</map>", index) + 6;
        if (position > index && index >= 0) {
            pageList = pageList.substring(index, position);
            pageList = pageList.replaceAll("\\p{Cntrl}", "");
            pageList = pageList.replaceAll("%", "&percnt;");
            pageList = pageList.replaceAll("href=\"http://", "");
            // Two path forms of the viewer link become urlPrefix + page.
            pageList = pageList.replaceAll("href='/service/teletext/index.php\\?pagnr=", "href='" + Channel.channel.urlPrefix);
            pageList = pageList.replaceAll("href='/teletext/index.php\\?pagnr=", "href='" + Channel.channel.urlPrefix);

            // read coordinates from string and starting filling a vector with imageMaps
            ChannelTools.scaleCoords(pageList, "coords", parameter);
        }
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (index > 0 && position > index)
            parameter.html = "<html><body></body></html>";
        else if (pageList.indexOf("usemap='") != -1)
            parameter.html = ChannelTools.composeEmptyPage();
        else
            parameter.html = ChannelTools.composeNotFoundPage();
        return parameter;
    }

    // 2be and VTM
    private static Page parse2beAndVtm(String pageList, Page parameter) {
        // Handles an image page that carries one image and map per sub page and picks the pair of
        // the requested sub page.
        int position, index, index2;
        String x;

        // The loop steps to the n-th usemap for sub page n, e.g. the third for sub page 3, and
        // leaves index -1 when there are fewer.
        index = pageList.indexOf("usemap=\"");
        // sub page counting starts with 1
        int i = 1;
        // seek start position of map for our actual sub page
        while (index >= 0 && i < parameter.subPageNumber) {
            index += 8;
            index = pageList.indexOf("usemap=\"", index);
            i++;
        }
        if (index >= 0) {
            // Searches forward from the usemap, so the src must follow it in the same tag.
            index2 = pageList.indexOf("src=\"", index) + 5;
            int usemapStart = index + 8;
            x = pageList.substring(usemapStart, pageList.indexOf("\"", usemapStart));
            if (x.charAt(0) == '#') {
                x = x.substring(1);
            }
            String imageName = pageList.substring(index2, pageList.indexOf("\"", index2));

            // The image host depends on the id.
            if (Channel.channel.id.equals("2be")) {
                x = "http://www.2be.be/webtext/" + imageName;
            }
            else {
                x = "http://www.vtm.be/webtext/" + imageName;
            }
            try {
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            }
            catch (Exception e) {
            }
        }

        // next and previous pages setting to +/-1
        parameter.nextPage = parameter.pageNumber + 1;
        if (parameter.nextPage > 899) {
            parameter.nextPage = 100;
        }
        parameter.previousPage = parameter.pageNumber - 1;
        if (parameter.previousPage < 100) {
            parameter.previousPage = 899;
        }

        try {
            // last map name represents the last sub page
            int last = pageList.lastIndexOf("<map name=\"");
            int lastSubPage;
            if (last >= 0) {
                // 11 skips <map name=" and four more characters lead to the number, which runs to
                // the next quote; the last map's number is the sub page count.
                last += 11;
                int numberStart = last + 4;
                position = pageList.indexOf("\"", numberStart);
                try {
                    lastSubPage = Integer.parseInt(pageList.substring(numberStart, position));
                } catch (Exception e) {
                    // if parseInt fails, there is only one subpage
                    lastSubPage = 1;
                }
            } else {
                lastSubPage = 1;
            }
            // Wraps both ways using that count.
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > lastSubPage) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = lastSubPage;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parse2beAndVtm");
        }

        // find map representing the corresponding sub page
        position = pageList.indexOf("<map name=", index);
        // The map at or after the chosen usemap belongs to that sub page; with index -1 the search
        // starts at the top.
        index2 = pageList.indexOf("</map>", position) + 6;
        if (index2 > position && position >= 0) {
            pageList = pageList.substring(position, index2);
            pageList = pageList.replaceAll("\\p{Cntrl}", "");
            pageList = pageList.replaceAll("%", "&percnt;");
            pageList = pageList.replaceAll("href=\"http://", "");
            // Both query forms become urlPrefix + page.
            pageList = pageList.replaceAll("href=\"\\?zender=ka2&pagnr=", "href=\"" + Channel.channel.urlPrefix);
            pageList = pageList.replaceAll("href=\"\\?zender=vtm&pagnr=", "href=\"" + Channel.channel.urlPrefix);

            // read coordinates from string and starting filling a vector with imageMaps
            ChannelTools.scaleCoords(pageList, "coords", parameter);
        }
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && index2 > position)
            parameter.html = "<html><body></body></html>";
        else if (pageList.indexOf("usemap=\"") != -1)
            parameter.html = ChannelTools.composeEmptyPage();
        else
            parameter.html = ChannelTools.composeNotFoundPage();
        return parameter;
    }

    // RTVE
    private static Page parseRTVE(String html, Page parameter) {

        // Parses with Jsoup after making relative /television/teletexto/<section>/ paths absolute
        // on a fixed host, so links in the kept content are already absolute.
        html = html.replaceAll("\\/television\\/teletexto\\/[a-z]*\\/", "https://www.rtve.es/television/teletexto/");

        Document doc = null;
        try {
            // If parsing throws, doc stays null and the selects below fail into their catches.
            doc = Jsoup.parse(html);
        }
        catch (Exception e1) {
        }

        // determine next/previous pages by reading link targets
        try {
            final String classPrev = "div.previous_m";
            // The first three digits in the previous block's link are the page.
            String lastRef = doc.select(classPrev + " a").attr("href");
            Pattern pattern = Pattern.compile("\\d{3}");
            Matcher matcher = pattern.matcher(lastRef);
            matcher.find();
            parameter.previousPage = Integer.parseInt(matcher.group());
        }
        catch (Exception e1) {
            // Fallback steps down but stops at 100.
            parameter.previousPage = parameter.pageNumber - 1;
            if (parameter.previousPage < 100) {
                parameter.previousPage = 100;
            }
        }

        try {
            final String classNext = "div.next_m";
            String nextRef = doc.select(classNext + " a").attr("href");
            Pattern pattern = Pattern.compile("\\d{3}");
            Matcher matcher = pattern.matcher(nextRef);
            matcher.find();
            parameter.nextPage = Integer.parseInt(matcher.group());
        }
        catch (Exception e1) {
            // Fallback wraps from 899 to 100.
            parameter.nextPage = parameter.pageNumber + 1;
            if (parameter.nextPage > 899) {
                parameter.nextPage = 100;
            }
        }

        try {
            final String classPrevSub = "span.block_npage_previous";
            // The character before the last one of the link is parsed as the sub page, for example
            // '2'.
            String lastRef = doc.select(classPrevSub + " a").attr("href");
            // second last character is the sub page
            parameter.previousSubPage = Integer.parseInt(lastRef.substring(lastRef.length() - 2, lastRef.length() - 1));
        }
        catch (Exception e1) {
            // Fallback one lower, floored at 1.
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = 1;
            }
        }

        try {
            final String classNextSub = "span.block_npage_next";
            String nextRef = doc.select(classNextSub + " a").attr("href");
            // second last character is the sub page
            parameter.nextSubPage = Integer.parseInt(nextRef.substring(nextRef.length() - 2, nextRef.length() - 1));
        }
        catch (Exception e1) {
            // Fallback stays on the current sub page.
            parameter.nextSubPage = parameter.subPageNumber;
        }

        // extract div with class block_detail
        try {
            final String classContentDiv = "div.block_detail";
            // The first block_detail div, including its own tag, becomes the content.
            html = doc.select(classContentDiv).first().toString();
        }
        catch (Exception e1) {
            // Falls back to the first div inside container_txt; this line has no try, so if both
            // are absent the exception reaches parseChannel's catch.
            html = doc.select("div.container_txt div").first().toString();
        }
        // check if html is somehow meaningful
        if (html.length() > 10) {
            // add html head, tail and default div
            html = Constant.pageHtmlHead
                    + html
                    + "</font></div></body></html>";
        }
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    /*
     * getting json format instead of normal html
     * json format:  {"data":[{"content":{"text":"...","image":"...","image_map":"...","pagination":"....
     */
    // Yle GFX
    private static Page parseYLEGFXNEW(String html, Page parameter) {

        // Decodes a base64 image embedded in the JSON content, reads navigation from the
        // pagination markup, and scales the image map.
        JSONObject jsonObject;
        JSONArray jsonArrayRoot;
        JSONObject jsonObjectData;
        JSONObject jsonObjectContent;
        // imageMap starts as "" so the map search below works without one; pagination starts null,
        // which makes each navigation parse throw and use its fallback.
        String content = null, imageMap = "", pagination = null;

        // text, image and the path leading to them are required: each get throws JSONException
        // when missing, and content becomes null. text is overwritten by image, so only the image
        // value is kept.
        try {
            // root
            jsonObject = new JSONObject(html);
            // data as an array
            jsonArrayRoot = jsonObject.getJSONArray("data");
            // first entry
            jsonObjectData = jsonArrayRoot.getJSONObject(0);
            // content
            jsonObjectContent = jsonObjectData.getJSONObject("content");
            // text
            content = jsonObjectContent.getString("text");
            // image
            content = jsonObjectContent.getString("image");
            // image map and pagination may be missing
            try {
                // image map
                imageMap = jsonObjectContent.getString("image_map");
                // next/prev and next/prev sub pages
                pagination = jsonObjectContent.getString("pagination");
            } catch (JSONException e) {}
        }
        catch (JSONException e) {
            // Without content no image is decoded.
            content = null;
        }

        // Only an image embedded as a base64 data URL is decoded; 7 skips "base64," and the data
        // runs to the next quote.
        if (content != null && content.contains("base64,")) {
            int position = content.indexOf("base64,", 0) + 7;
            //  <img src="data:image/png;base64,iVBORw0 ...
            String mediaBase64 = content.substring(position, content.indexOf("\"", position));
            try {
                byte[] decoded;
                Bitmap bitmap;
                ByteArrayOutputStream bos;
                // Same chain as parseSVTGFXNEW: decode, scale, and store as PNG bytes.
                decoded = Base64.decode(mediaBase64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                bitmap = ChannelTools.createScaledBitmap(bitmap);
                bos = new ByteArrayOutputStream(6000);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                parameter.image = (bos.toByteArray());
                bitmap.recycle();
                System.gc();
            }
            catch (Exception e) {
            }
        }

        try {
            String pageString = "Edellinen sivu";
            // The previous page number starts 17 characters before its label.
            int index = pagination.indexOf(pageString) - 17;
            parameter.previousPage = Integer.parseInt(pagination.substring(index, index + 3));
        } catch (Exception e) {
            try {
                // Fallback steps down but stops at 100.
                parameter.previousPage = parameter.pageNumber - 1;
                if (parameter.previousPage < 100) {
                    parameter.previousPage = 100;
                }
            }
            catch (Exception e1) {}
        }

        try {
            String pageString = "Seuraava sivu";
            int index = pagination.indexOf(pageString) - 17;
            parameter.nextPage = Integer.parseInt(pagination.substring(index, index + 3));
        } catch (Exception e) {
            try {
                parameter.nextPage = parameter.pageNumber + 1;
                if (parameter.nextPage > 899) {
                    parameter.nextPage = 100;
                }
            } catch (Exception e1) {
            }
        }

        try {
            String pageString = "Seuraava alasivu";
            // Sub page numbers are two characters starting 11 before their label.
            int index = pagination.indexOf(pageString) - 11;
            parameter.nextSubPage = Integer.parseInt(pagination.substring(index, index + 2));
        } catch (Exception e) {
            try {
                // Fallback one higher, with no upper bound.
                parameter.nextSubPage = parameter.subPageNumber + 1;
            }
            catch (Exception e1) {}
        }

        try {
            String pageString = "Edellinen alasivu";
            int index = pagination.indexOf(pageString) - 11;
            parameter.previousSubPage = Integer.parseInt(pagination.substring(index, index + 2));
        } catch (Exception e) {
            try {
                parameter.previousSubPage = parameter.subPageNumber - 1;
                if (parameter.previousSubPage < 1) {
                    parameter.previousSubPage = 1;
                }
            }
            catch (Exception e1) { }
        }

        int position = imageMap.indexOf("<map name=");
        int end = imageMap.indexOf("</map>", position) + 6;
        if (end > position && position >= 0) {
            imageMap = imageMap.substring(position, end);
            ChannelTools.scaleCoords(imageMap, "coords", parameter);
        }
        // html never becomes the marker here: with a map it is an empty page, and without one it
        // is the not-found page unless the raw text contains "<img usemap", which also gives the
        // empty page.
        if (position < 0 || end <= position)
            if (html.indexOf("<img usemap") == -1)
                html = ChannelTools.composeNotFoundPage();
            else
                html = ChannelTools.composeEmptyPage();
        else
            html = ChannelTools.composeEmptyPage();

        parameter.html = html;
        return parameter;
    }

    // MTV3 GFX
    private static Page parseMTV3GFX(String html, Page parameter) {

        // Handles an image page with the same label-offset navigation as parseMTV3 and upper-case
        // map attributes.
        int position, nextRowFound, index, index2;
        String x;

        if(html.indexOf("usemap=\"") >= 0){
            index = html.indexOf("usemap=\"") + 8;
            // look for usemap: usemap="#page"
            index2 = html.indexOf("\"",index);
            x = html.substring(index,index2);
            if(x.charAt(0) == '#'){
                x = x.substring(1);
            }
            // The image is the last <img src=" before the usemap; 10 skips its opening.
            index =  html.lastIndexOf("<img src=\"", index) + 10;
            String imageName = html.substring(index, html.indexOf("\"",index));
            try {
                // The image path is appended to urlPrefix.
                x= Channel.channel.urlPrefix + imageName;
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {}
        }
        try {
            // Same offset of 21 before the label as parseMTV3, then 9 skips <a href=".
            index = html.indexOf("&lt;&lt; Edellinen sivu") - 21;
            if ((html.substring(index, index + 7)).equals("<a href")) {
                index += 9;
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            }
            else {
                parameter.previousPage = parameter.pageNumber - 1;
            }
            index = html.indexOf("Seuraava sivu &gt;&gt;") -21;
            if ((html.substring(index, index + 7)).equals("<a href")) {
                index += 9;
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            }
            else {
                parameter.nextPage = parameter.pageNumber + 1;
            }
            index = html.indexOf("alasivu &gt;&gt;") -21;
            if ((html.substring(index, index + 7)).equals("<a href")) {
                // 13 reaches the two-digit sub page.
                index += 13;
                parameter.nextSubPage = Integer.parseInt(html.substring(index, index + 2));
            }
            else {
                parameter.nextSubPage = parameter.subPageNumber;
            }
            index = html.indexOf("&lt;&lt; alasivu") -21;
            if ((html.substring(index, index + 7)).equals("<a href")) {
                index += 13;
                parameter.previousSubPage = Integer.parseInt(html.substring(index, index + 2));
            }
            else {
                parameter.previousSubPage = parameter.subPageNumber;
            }
        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseMTV3GFX");
        }

        // <map name=...
        position = html.indexOf("<map name=");
        nextRowFound = html.indexOf("</map>", position) + 6;

        if (nextRowFound > position && position >= 0) {
            html = html.substring(position, nextRowFound);
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            html = html.replaceAll("HREF=\"http://", "");
            // Upper-case relative HREF links become lower-case href with urlPrefix.
            html = html.replaceAll("HREF=\"", "href=\"" + Channel.channel.urlPrefix);
            ChannelTools.scaleCoords(html, "COORDS", parameter);
        }

        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && nextRowFound > position)
            html = "<html><body></body></html>";
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // RTE Aertel GFX
    private static Page parseRTEAERTEL(String html, Page parameter) {

        // Handles an image page whose navigation numbers sit at fixed offsets before English
        // labels.
        int position, nextRowFound, index, index2;
        String x;

        if(html.indexOf("usemap=\"") >= 0){
            index = html.indexOf("usemap=\"") + 8;
            // look for usemap: usemap="#page"
            index2 = html.indexOf("\"",index);
            x = html.substring(index,index2);
            if(x.charAt(0) == '#'){
                x = x.substring(1);
            }
            index =  html.lastIndexOf("<img src=\"", index) + 10;
            String imageName = html.substring(index, html.indexOf("\"",index));
            try {
                x= Channel.channel.urlPrefix + imageName;
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {}
        }

        try {
            // The last "Previous Page" label; its page is the three characters starting 13 before
            // it.
            index = html.lastIndexOf("Previous Page") - 13;
            try {
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            }
            catch (Exception e) {
                parameter.previousPage = parameter.pageNumber;
            }

            index = html.lastIndexOf("Next Page") -13;
            try {
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            }
            catch (Exception e) {
                parameter.nextPage = parameter.pageNumber;
            }

            // The sub page is the two characters starting 9 before its label.
            index = html.indexOf("Next SubPage") -9;
            try {
                parameter.nextSubPage = Integer.parseInt(html.substring(index, index + 2));
            }
            catch (Exception e) {
                parameter.nextSubPage = parameter.subPageNumber;
            }
            index = html.indexOf("Previous SubPage") -9;
            try {
                parameter.previousSubPage = Integer.parseInt(html.substring(index, index + 2));
            }
            catch (Exception e) {
                parameter.previousSubPage = parameter.subPageNumber;
            }
        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseRTEAERTEL");
        }

        // jump position to start of map
        position = html.indexOf("<map name=");
        // determine end of map
        nextRowFound = html.indexOf("</map>", position) + 6;
        // Map kept only when found; attributes are upper case.
        if (nextRowFound > position && position >= 0) {
            html = html.substring(position, nextRowFound);
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            html = html.replaceAll("HREF=\"http://", "");
            html = html.replaceAll("HREF=\"", "href=\"" + Channel.channel.urlPrefix);
            ChannelTools.scaleCoords(html, "COORDS", parameter);
        }

        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && nextRowFound > position)
            html = "<html><body></body></html>";
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // TV3CAT
    private static Page parseTV3CAT(String html, Page parameter) {

        // Handles an image page with upper-case tags; Pag_ link names give navigation, and sub
        // pages in those names count from 0.
        int position, nextRowFound, index, index2;
        String x;

        // Upper-case USEMAP here.
        if(html.indexOf("USEMAP=\"") >= 0){
            index = html.indexOf("USEMAP=\"") + 8;
            // look for usemap: usemap="#page"
            index2 = html.indexOf("\"",index);
            x = html.substring(index,index2);
            if(x.charAt(0) == '#'){
                x = x.substring(1);
            }
            // 13 skips <img src=" and three more characters of the path.
            index =  html.lastIndexOf("<img src=\"", index) + 13;
            String imageName = html.substring(index, html.indexOf("\"",index));
            try {
                // The image base is urlPrefix up to, not including, "pagines"; when that word is
                // absent substring throws and the catch drops it.
                x = Channel.channel.urlPrefix.substring(0, Channel.channel.urlPrefix.indexOf("pagines")) +
                    imageName;
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {}
        }

        try {
            // previous page
            index = html.lastIndexOf("Pag_", html.indexOf("/anterior.gif"))+4;
            try {
                // The last "Pag_" before the previous-page button image; 4 skips "Pag_", leaving
                // the three-digit page.
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            }
            catch (Exception e) {
                parameter.previousPage = parameter.pageNumber;
            }

            // next page
            index = html.lastIndexOf("Pag_", html.lastIndexOf("/siguiente.gif"))+4;
            try {
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            }
            catch (Exception e) {
                parameter.nextPage = parameter.pageNumber;
            }

            // subpage links start with 0
            index = html.lastIndexOf("Pag_", html.indexOf("/s_anterior.gif"))+8;
            try {
                // 8 skips "Pag_" and four more characters; the sub page runs to the next '.'.
                parameter.previousSubPage = Integer.parseInt(html.substring(index, html.indexOf(".", index)));
                // Sub pages in links count from 0, so 0 becomes 1.
                parameter.previousSubPage++;
            }
            catch (Exception e) {
                parameter.previousSubPage = parameter.subPageNumber;
            }
            // This search ends nine characters before the next-sub-page image name.
            index = html.lastIndexOf("Pag_", html.indexOf("/s_siguiente.gif") - 9)+8;
            try {
                parameter.nextSubPage = Integer.parseInt(html.substring(index, html.indexOf(".", index)));
                parameter.nextSubPage++;
            }
            catch (Exception e) {
                parameter.nextSubPage = parameter.subPageNumber;
            }
        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseTV3CAT");
        }

        // jump to position of map
        position = html.indexOf("<MAP");
        // determine position of map end
        nextRowFound = html.indexOf("</MAP>", position) + 6;
        if (nextRowFound > position && position >= 0) {
            html = html.substring(position, nextRowFound);
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            html = html.replaceAll("HREF=\"http://", "");
            // Links get urlPrefix without its last four characters, preceded by a space.
            html = html.replaceAll("HREF=\"", " href=\"" + Channel.channel.urlPrefix.substring(0, Channel.channel.urlPrefix.length() - 4));
            ChannelTools.scaleCoords(html, "COORDS", parameter);
        }
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && nextRowFound > position)
            html = "<html><body></body></html>";
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // DR General
    private static Page parseDRGeneral(String html, Page parameter) {

        // Handles an image page; the whole text is lowercased first, so every marker below is
        // written in lower case and the image name and map links come out lowercased too.
        html = new String(html.toString().toLowerCase(Locale.ROOT));
        int index, index2;
        String x;
        // get location of image and load it into parameter structure
        if (html.indexOf("src=\"/fttvimg/") >= 0) {
            // 14 is the length of src="/fttvimg/; the name runs through ".gif".
            index = html.indexOf("src=\"/fttvimg/") + 14;
            String imageName = html.substring(index, html.indexOf(".gif",index) + 4);
            try {
                x = "https://www.dr.dk/fttvimg/" + imageName;
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {}
        }
        try {
            // The last fpmap0 map holds the page buttons: the first ".exe/" after it links the
            // previous page, the second the next page.
            index = html.lastIndexOf("<map name=\"fpmap0\">");
            if (index >= 0) {
                // get page from link to previous
                index = html.indexOf(".exe/", index) + 5;
                try {
                    // Three digits after ".exe/".
                    parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
                } catch (Exception e) {
                    parameter.previousPage = parameter.pageNumber;
                }
                // get page from link to next
                index = html.indexOf(".exe/", index) + 5;
                try {
                    parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
                } catch (Exception e) {
                    parameter.nextPage = parameter.pageNumber;
                }
            }
            else {
                parameter.previousPage = parameter.pageNumber;
                parameter.nextPage = parameter.pageNumber;
            }
            // fpmap1 holds the sub page buttons, next first and previous second.
            index2 = html.indexOf("<map name=\"fpmap1\">");
            if (index2 >= 0) {
                // buttons for going to next and previous sub page
                index = html.indexOf(".exe/", index2) + 5;
                // index must be set to text string representing next sub page
                index += 4;
                try {
                    // After ".exe/" and four more characters, the number runs to the next quote.
                    int position2 = html.indexOf("\"", index);
                    if (index >= 0)
                        parameter.nextSubPage = Integer.parseInt(html.substring(index, position2));
                    else
                        parameter.nextSubPage = parameter.subPageNumber;
                } catch (Exception e) {
                    parameter.nextSubPage = parameter.subPageNumber;
                }
                // Continues from the first sub page link, so it finds the second.
                index = html.indexOf(".exe/", index) + 5;
                // index points to text string representing previous sub page
                index += 4;
                try {
                    int position2 = html.indexOf("\"", index);
                    if (index >= 0)
                        parameter.previousSubPage = Integer.parseInt(html.substring(index, position2));
                    else
                        parameter.previousSubPage = parameter.subPageNumber;
                } catch (Exception e) {
                    parameter.previousSubPage = parameter.subPageNumber;
                }
            }
            else {
                parameter.nextSubPage = parameter.subPageNumber;
                parameter.previousSubPage = parameter.subPageNumber;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseDRGeneral");
        }

        // The channel's own not-available sentence, in lower case, marks a missing page.
        if (html.indexOf("denne side er desv\u00e6rre ikke tilg\u00e6ngelig") == -1) {
            // find start of map
            index = html.indexOf("<map");
            // find end of map
            int position2 = html.indexOf("</map>", index) + 6;
            // check success of map reading
            if (position2 > index) {
                String map = html.substring(index, position2);
                map = map.replaceAll("\\p{Cntrl}", "");
                map = map.replaceAll("%", "&percnt;");
                // The two dots in the pattern match any two characters, so fttv followed by one
                // character and .exe, among others, is rewritten.
                map = map.replaceAll("href=\"/cgi-bin/fttv..exe/", "href=\"" + Channel.channel.urlPrefix);
                // read coordinates from string and starting filling a vector with imageMaps
                ChannelTools.scaleCoords(map, "coords", parameter);
            }
            // html=<html><body></body></html> will trigger execution of fillImageMap()
            if (index > 0 && position2 > index)
                html = "<html><body></body></html>";
            else
                html = ChannelTools.composeNotFoundPage();
        }
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // RAI - General
    private static Page parseRAIGeneral(String html, Page parameter) {

        // Handles an image page; class names on the button links give navigation, and the last
        // map1 map is kept.
        int position, nextRowFound, index;
        String x;

        if (html.indexOf("src=\"/televideo/pub/tt4web/") >= 0) {
            // 27 is the length of the image path prefix; the name runs through ".png".
            index = html.indexOf("src=\"/televideo/pub/tt4web/") + 27;
            String imageName = html.substring(index, html.indexOf(".png", index) + 4);
            try {
                x = "http://www.televideo.rai.it/televideo/pub/tt4web/" + imageName;
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {
            }
        }

        try {
            // retrieve next page
            index = html.indexOf("class=\"ffw\"");
            if (index >= 0) {
                // 30 is the length of <a href="popupTelevideo.jsp?p=, leaving index on the
                // three-digit page. Buttons: ffw next page, frw previous page, fw next sub page,
                // rw previous sub page.
                index = html.lastIndexOf("<a href=\"popupTelevideo.jsp?p=", index) + 30;
                try {
                    parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
                } catch (Exception e) {
                    parameter.nextPage = parameter.pageNumber;
                }
            } else {
                parameter.nextPage = parameter.pageNumber;
            }
            // retrieve previous page
            index = html.indexOf("class=\"frw\"");
            if (index >= 0) {
                index = html.lastIndexOf("<a href=\"popupTelevideo.jsp?p=", index) + 30;
                try {
                    parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
                } catch (Exception e) {
                    parameter.previousPage = parameter.pageNumber;
                }
            } else {
                parameter.previousPage = parameter.pageNumber;
            }
            // retrieve next sub page
            index = html.indexOf("class=\"fw\"");
            if (index >= 0) {
                // For sub pages 6 more characters are skipped, and the number runs to the next
                // '&'.
                index = html.lastIndexOf("<a href=\"popupTelevideo.jsp?p=", index) + 30 + 6;
                try {
                    parameter.nextSubPage = Integer.parseInt(html.substring(index, html.indexOf("&", index)));
                } catch (Exception e) {
                    parameter.nextSubPage = parameter.subPageNumber;
                }
            } else {
                parameter.nextSubPage = parameter.subPageNumber;
            }
            // retrieve previous sub page
            index = html.indexOf("class=\"rw\"");
            if (index >= 0) {
                index = html.lastIndexOf("<a href=\"popupTelevideo.jsp?p=", index) + 30 + 6;
                try {
                    parameter.previousSubPage = Integer.parseInt(html.substring(index, html.indexOf("&", index)));
                } catch (Exception e) {
                    parameter.previousSubPage = parameter.subPageNumber;
                }
            } else {
                parameter.previousSubPage = parameter.subPageNumber;
            }
        } catch (Exception ex) {
            ChannelTools.handleDefaultException(ex, parameter, "parseRAIGeneral");
        }

        // The last map1 map is used.
        position = html.lastIndexOf("<map name=\"map1\">");
        // end
        nextRowFound = html.indexOf("</map>", position) + 6;
        // check success
        if (nextRowFound > position && position >= 0) {
            // get the map from html
            html = html.substring(position, nextRowFound);
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            html = html.replaceAll("href=\"popupTelevideo.jsp\\?p=", "href=\"" + Channel.channel.urlPrefix);
            ChannelTools.scaleCoords(html, "COORDS", parameter);
        }
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && nextRowFound > position)
            html = "<html><body></body></html>";
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // NRK
    private static Page parseNRK(String html, Page parameter) {

        // Handles an image page whose image and map are named after the page and sub page.
        int position, end, index;

        // For page 123 sub 2 the source starts with .../123.2.
        String imageSource = "src=\"/teletextresources/" + parameter.pageNumber + "." + parameter.subPageNumber;
        if (html.indexOf(imageSource) >= 0) {
            // 24 skips src="/teletextresources/, so imageName starts at the page number and ends
            // with ".gif".
            index = html.indexOf(imageSource) + 24;
            String imageName = html.substring(index, html.indexOf(".gif", index) + 4);
            try {
                OwnBitmap.loadAndCompress(parameter, new URL("https://www.nrk.no/teletextresources/" + imageName));
            } catch (Exception e) {
            }
        }

        try {
            // 56 is the length of the next-page link text, leaving index on the page.
            index = html.indexOf("<div class=\"neste\"><a href=\"https://www.nrk.no/tekst-tv/") + 56;
            if (index >= 0) {
                try {
                    parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
                } catch (Exception e) {
                    parameter.nextPage = parameter.pageNumber;
                }
            } else {
                parameter.nextPage = parameter.pageNumber;
            }
            // 58 for the longer previous-page text.
            index = html.indexOf("<div class=\"forrige\"><a href=\"https://www.nrk.no/tekst-tv/") + 58;
            if (index >= 0) {
                try {
                    parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
                } catch (Exception e) {
                    parameter.previousPage = parameter.pageNumber;
                }
            } else {
                parameter.previousPage = parameter.pageNumber;
            }
            // the last reference to this page carries the highest sub page
            String pagePrefix = parameter.pageNumber + ".";
            index = html.lastIndexOf(pagePrefix) + pagePrefix.length();
            int lastSubPage;
            if (index >= 0) {
                position = html.indexOf("\"", index);
                try {
                    lastSubPage = Integer.parseInt(html.substring(index, position));
                } catch (Exception e) {
                    lastSubPage = 1;
                }
            } else {
                lastSubPage = 1;
            }
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > lastSubPage) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = lastSubPage;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseNRK");
        }

        position = html.lastIndexOf("<map name=\"" + parameter.pageNumber + "." + parameter.subPageNumber);
        end = html.indexOf("</map>", position) + 6;
        if (end > position && position >= 0) {
            String map = html.substring(position, end).replaceAll("\\p{Cntrl}", "").replaceAll("%", "&percnt;");
            // remove the first area
            index = map.indexOf("<area");
            if (index >= 0) {
                int areaEnd = map.indexOf(">", index) + 1;
                map = map.substring(0, index) + map.substring(areaEnd);
            }
            ChannelTools.scaleCoords(map, "coords", parameter);
        }
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && end > position)
            parameter.html = "<html><body></body></html>";
        else
            parameter.html = ChannelTools.composeNotFoundPage();
        return parameter;
    }

    // ES
    private static Page parseESGeneral(String pageList, Page parameter) {
        int position, index;
        String x;
        if (pageList.indexOf("src=\"./teletexto/") >= 0) {
            index = pageList.indexOf("src=\"./teletexto/") + 17;
            String imageName = pageList.substring(index, pageList.indexOf(".gif", index) + 4);
            x = Channel.channel.urlPrefix.substring(0, Channel.channel.urlPrefix.indexOf("?p="));
            try {
                OwnBitmap.loadAndCompress(parameter, new URL(x + "teletexto/" + imageName));
            } catch (Exception e) {
            }
        }

        try {
            parameter.nextPage = parameter.pageNumber + 1;
            if (parameter.nextPage > 899) {
                parameter.nextPage = 100;
            }
            parameter.previousPage = parameter.pageNumber - 1;
            if (parameter.previousPage < 100) {
                parameter.previousPage = 899;
            }

            // sub page count is in the yellow font after the arrows
            index = pageList.indexOf("&gt;&gt;&nbsp;") + 14;
            int i;
            if (index >= 0) {
                index = pageList.indexOf("<font color=\"yellow\" size=\"2\">", index) + 30;
                int position2 = pageList.indexOf("</font>", index);
                try {
                    i = Integer.parseInt(pageList.substring(index, position2));
                }
                catch (Exception e) {
                    // if parseInt fails, there is only one subpage
                    i = 1;
                }
            }
            else
                i = 1;

            // inspect subpages including auto wrap around from last to first
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > i) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = i;
            }

        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseESGeneral");
        }

        // Search for map and extract area definitions
        index = pageList.lastIndexOf("<map name=\"content_map\">");
        position = pageList.indexOf("</map>", index) + 6;

        String map;
        if (position > index && index >= 0) {
            map = pageList.substring(index, position) + "<img border=\"0\" width=\"320\" height=\""
                    + ChannelTools.scaledImageHeight + "\" ismap usemap=\"#content_map\">";
            map = map.replaceAll("\\p{Cntrl}", "");
            map = map.replaceAll("%", "&percnt;");
            map = map.replaceAll("href=\"default.aspx\\?p=", "href=\"" + Channel.channel.urlPrefix);
            map = map.replaceAll("href=\"Default.aspx\\?p=", "href=\"" + Channel.channel.urlPrefix);
            // read coordinates from string and starting filling a vector with imageMaps
            ChannelTools.scaleCoords(map, "coords", parameter);
        }
        else
            map = null;

        if (index > 0 && position > index)
            pageList = Constant.pageHtmlHead + map + "</font></div></body></html>";
        else
            pageList = ChannelTools.composeNotFoundPage();

        parameter.html = pageList;
        return parameter;
    }

    // RTL
    private static Page parseRTLGeneral(String html, Page parameter) {

        int index, index2;

        if (html.indexOf("http://www.rtl.nl/(g=") >= 0) {
            index = html.indexOf("http://www.rtl.nl/(g=");
            String imageName = html.substring(index, html.indexOf(".gif", index) + 4);
            try {
                OwnBitmap.loadAndCompress(parameter, new URL(imageName));
            } catch (Exception e) {
            }
        }
        try {
            // next and previous pages setting to +/-1
            parameter.nextPage = parameter.pageNumber + 1;
            if (parameter.nextPage > 899) {
                parameter.nextPage = 100;
            }
            parameter.previousPage = parameter.pageNumber - 1;
            if (parameter.previousPage < 100) {
                parameter.previousPage = 899;
            }

            // sub page count is the second link before ">alle<"
            index = html.lastIndexOf(">alle<");
            int lastSubPage;
            if (index >= 0) {
                int position2 = html.lastIndexOf("</a>", html.lastIndexOf("</a>", index)-1);
                index =  html.lastIndexOf(">", position2) + 1;
                try {
                    lastSubPage = Integer.parseInt(html.substring(index, position2));
                }
                catch (Exception e) {
                    // if parseInt fails, there is only one subpage
                    lastSubPage = 1;
                }
            }
            else
                lastSubPage = 1;
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > lastSubPage) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = lastSubPage;
            }
        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseRTLGeneral");
        }
        // search backwards for last imagemap
        index = html.lastIndexOf("<map name=\"" + parameter.pageNumber + "_");
        index2 = html.indexOf("</map>", index) + 6;
        ("" + parameter.subPageNumber).length();

        if (index2 > index && index >= 0) {
            html = html.substring(index, index2);
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            html = html.replaceAll("href=\"/videotext/", "href=\"http://www.rtl.nl/videotext/");
            ChannelTools.scaleCoords(html, "coords", parameter);
        }

        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (index > 0 && index2 > index)
            html = "<html><body></body></html>";
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // Swiss Teletext
    private static Page parseSUGeneral(String html, Page parameter) {
        int position, lastSubPage, index, index2;
        String x;
        // sub page count
        index = html.indexOf("subpages().length\">") + 19;
        if (index >= 0) {
            position = html.indexOf("</span", index);
            try {
                lastSubPage = Integer.parseInt(html.substring(index, position));
            }
            catch (Exception e) {
                // if parseInt fails, there is only one subpage
                lastSubPage = 1;
            }
        }
        else
            lastSubPage = 1;

        if (html.indexOf("usemap=\"") >= 0) {
            index = html.indexOf(".gif", html.indexOf("usemap=\"")) + 4;
            // image names end with a two digit sub page number
            String tempstring = html.substring(html.lastIndexOf("src=\"", index) + 5, index - 6);
            String tempstring2;
            if (lastSubPage == 1)
                tempstring2 = parameter.subPageNumber - 1 + "";
            else
                tempstring2 = parameter.subPageNumber + "";
            while (tempstring2.length() < 2)
                tempstring2 = "0" + tempstring2;
            x = tempstring + tempstring2 + ".gif";
            try {
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {
            }
        }

        try {
            index = html.indexOf("\"nextPage\":") + "\"nextPage\":".length();
            if (index >= 0) {
                try {
                    parameter.nextPage = Integer.parseInt(html.substring(index, html.indexOf(",", index)));
                }
                catch (Exception e) {
                    parameter.nextPage = parameter.pageNumber;
                }
            } else {
                parameter.nextPage = parameter.pageNumber;
            }

            index = html.indexOf("\"previousPage\":") + "\"previousPage\":".length();
            if (index >= 0) {
                try {
                    parameter.previousPage = Integer.parseInt(html.substring(index, html.indexOf(",", index)));
                }
                catch (Exception e) {
                    parameter.previousPage = parameter.pageNumber;
                }
            } else {
                parameter.previousPage = parameter.pageNumber;
            }

            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > lastSubPage) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = lastSubPage;
            }
        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseSUGeneral");
        }
        // look for area composing the map
        index = html.indexOf("<map name=\"map\"");
        index2 = html.indexOf("</map>", index) + 6;
        if (index2 > index && index >= 0) {
            html = html.substring(index, index2);
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            // replace path prefix by site specific one
            html = html.replaceAll("href=\"/", "href=\"https://www.teletext.ch/");
            html.indexOf("<area");
            ChannelTools.scaleCoords(html, "coords", parameter);
        }

        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (index > 0 && index2 > index)
            html = "<html><body></body></html>";
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

    // PL TV4
    private static Page parsePLTV4(String pageList, Page parameter) {
        int index, index2;
        String x;

        // previous and next pages by decreasing and increasing the request by 1
        parameter.nextPage = parameter.pageNumber + 1;
        if (parameter.nextPage > 899) {
            parameter.nextPage = 100;
        }
        parameter.previousPage = parameter.pageNumber - 1;
        if (parameter.previousPage < 100) {
            parameter.previousPage = 899;
        }

        if (pageList.indexOf("<center>Brak strony") == -1) {
            if (pageList.indexOf("usemap=\"") >= 0) {
                index = pageList.lastIndexOf("src=\"", pageList.indexOf("usemap=\"")) + 5;
                index2 = pageList.indexOf("\"", index);
                x = pageList.substring(index, index2);
                try {
                    OwnBitmap.loadAndCompress(parameter, new URL("http://www.tv4gazeta.pl/gazeta/" + x));
                } catch (Exception e) {
                }
            }
            try {
                // the last sp= argument holds the sub page count
                index = pageList.lastIndexOf("&sp=");
                int i;
                if (index >= 0) {
                    index += 4;
                    int position2 = pageList.indexOf(">", index);
                    try {
                        i = Integer.parseInt(pageList.substring(index, position2));
                    }
                    catch (Exception e) {
                        i = 1;
                    }
                }
                else
                    i = 1;

                parameter.nextSubPage = parameter.subPageNumber + 1;
                if (parameter.nextSubPage > i) {
                    parameter.nextSubPage = 1;
                }
                parameter.previousSubPage = parameter.subPageNumber - 1;
                if (parameter.previousSubPage < 1) {
                    parameter.previousSubPage = i;
                }
            }
            catch (Exception e) {
                ChannelTools.handleDefaultException(e, parameter, "parsePLTV4");
            }
            // now check coordinate line
            index = pageList.lastIndexOf("<map name=");
            index2 = pageList.indexOf("</map>", index) + 6;
            if (index2 > index && index >= 0) {
                String map = pageList.substring(index, index2);
                map = map.replaceAll("\\p{Cntrl}", "");
                map = map.replaceAll("%", "&percnt;");
                map = map.replaceAll("href=\"http://", "");
                map = map.replaceAll("href=\"", "href=\"http://www.tv4gazeta.pl/gazeta/");
                ChannelTools.scaleCoords(map, "coords", parameter);
            }

            // html=<html><body></body></html> will trigger execution of fillImageMap()
            if (index > 0 && index2 > index)
                pageList = "<html><body></body></html>";
            else
                pageList = ChannelTools.composeNotFoundPage();
        }
        else {
            pageList = ChannelTools.composeNotFoundPage();
        }

        parameter.html = pageList;
        return parameter;
    }

    // NTV
    private static Page parseNTV(String html, Page parameter) {

        try {
            parameter.previousPage = parameter.pageNumber - 1;
            parameter.nextPage = parameter.pageNumber + 1;
            int index = html.lastIndexOf("highestsubpage=\"");
            int lastSubPage;
            if (index >= 0) {
                index += 16;
                int end = html.indexOf("\"", index);
                try {
                    lastSubPage = Integer.parseInt(html.substring(index, end));
                } catch (Exception e) {
                    lastSubPage = 1;
                }
            } else {
                lastSubPage = 1;
            }
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > lastSubPage) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = lastSubPage;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseNTV");
        }

        String pageList;
        if (html.indexOf("<ttxpage error=\"page_not_found\"") == -1) {
            int position = html.indexOf("<r ");
            int end = html.lastIndexOf("</r>") + 4;
            String rows = html.substring(position, end);
            int rowIndex = rows.indexOf("<r c=\"");
            String background = "#000000";
            String foreground = "#ffffff";
            String text = "";
            // build the text row by row, cell by cell
            for (; rowIndex >= 0; rowIndex = rows.indexOf("<r c=\"")) {
                int rowStart = rows.indexOf(">", rowIndex) + 1;
                int rowEnd = rows.indexOf("</r>");
                String row = rows.substring(rowStart, rowEnd);
                int cellIndex = row.indexOf("<c");
                String line = "";
                String cell = "";
                int column = 0;
                while (cellIndex >= 0) {
                    int columnStart = row.indexOf("c=\"") + 3;
                    int cellColumn = Integer.parseInt(row.substring(columnStart, row.indexOf("\"", columnStart)));
                    // fill skipped columns with the previous cell
                    while (true) {
                        column++;
                        if (cellColumn <= column) {
                            break;
                        }
                        line = line + cell;
                    }
                    int contentStart = row.indexOf(">") + 1;
                    int cellEnd = row.indexOf("</c>");
                    int graphic = row.indexOf("g=\"1\"");
                    int foregroundIndex = row.indexOf("f=\"");
                    int backgroundIndex = row.indexOf("b=\"");
                    boolean backgroundChanged;
                    if (backgroundIndex >= 0 && backgroundIndex < cellEnd) {
                        backgroundIndex += 3;
                        background = row.substring(backgroundIndex, row.indexOf("\"", backgroundIndex));
                        backgroundChanged = true;
                    } else {
                        backgroundChanged = false;
                    }
                    boolean foregroundChanged;
                    if (foregroundIndex >= 0 && foregroundIndex < cellEnd) {
                        foregroundIndex += 3;
                        foreground = row.substring(foregroundIndex, row.indexOf("\"", foregroundIndex));
                        foregroundChanged = true;
                    } else {
                        foregroundChanged = false;
                    }
                    if (foregroundChanged || backgroundChanged) {
                        String span = "<span style=\"background-color: " + background + "; color: " + foreground + ";\">";
                        line = line + "</span>" + span;
                    }
                    if (graphic >= 0 && graphic <= cellEnd) {
                        cell = " ";
                    } else {
                        cell = row.substring(contentStart, cellEnd);
                    }
                    line = line + cell;
                    cellEnd += 4;
                    row = row.substring(cellEnd);
                    cellIndex = row.indexOf("<c");
                    column = cellColumn;
                }
                text = text + line + "<br />";
                rowEnd += 4;
                rows = rows.substring(rowEnd);
            }
            text = text.replaceAll("\\p{Cntrl}", "").replaceAll("%", "&percnt;");
            Pattern pattern;
            pattern = Pattern.compile(" (\\d{3}) ");
            text = ChannelTools.composeLinks(pattern, pattern.matcher(text), text).toString();
            pattern = Pattern.compile(";(\\d{3}) ");
            text = ChannelTools.composeLinks(pattern, pattern.matcher(text), text).toString();
            pattern = Pattern.compile("\\.(\\d{3}) ");
            text = ChannelTools.composeLinks(pattern, pattern.matcher(text), text).toString();
            pattern = Pattern.compile(" (\\d{3})&");
            text = ChannelTools.composeLinks(pattern, pattern.matcher(text), text).toString();
            pattern = Pattern.compile(" (\\d{3})/");
            text = ChannelTools.composeLinks(pattern, pattern.matcher(text), text).toString();
            pattern = Pattern.compile("/(\\d{3})/");
            text = ChannelTools.composeLinks(pattern, pattern.matcher(text), text).toString();
            pattern = Pattern.compile("/(\\d{3}) ");
            text = ChannelTools.composeLinks(pattern, pattern.matcher(text), text).toString();
            if (position > 0 && end - position > 10)
                pageList = Constant.pageHtmlHead + "<pre>" + text + "</pre></font></div></body></html>";
            else
                pageList = ChannelTools.composeNotFoundPage();
        } else {
            pageList = ChannelTools.composeNotFoundPage();
        }
        parameter.html = pageList;
        return parameter;
    }

    // TELEGUN
    private static Page parseTELEGUN(String html, Page parameter) {

        int position, end, index;
        String x;

        if (html.indexOf("usemap=\"") >= 0) {
            index = html.indexOf("usemap=\"") + 8;
            x = html.substring(index, html.indexOf("\"", index));
            if (x.charAt(0) == '#') {
                x = x.substring(1);
            }
            int srcIndex = html.lastIndexOf("src=\"../images/P") + 7;
            String imageName = html.substring(srcIndex, html.indexOf("\"", srcIndex));
            try {
                x = Channel.channel.urlPrefix.substring(0, 43) + imageName;
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {
            }
        }

        try {
            parameter.nextPage = parameter.pageNumber + 1;
            if (parameter.nextPage > 899) {
                parameter.nextPage = 100;
            }
            parameter.previousPage = parameter.pageNumber - 1;
            if (parameter.previousPage < 100) {
                parameter.previousPage = 899;
            }
            // the last sub page link holds the number of sub pages
            index = html.lastIndexOf("Alt sayfalar:");
            int lastSubPage;
            if (index >= 0) {
                int linkEnd = html.lastIndexOf("</a>", html.indexOf("</div>", index));
                int linkStart = html.lastIndexOf(">", linkEnd) + 1;
                try {
                    lastSubPage = Integer.parseInt(html.substring(linkStart, linkEnd));
                } catch (Exception e) {
                    lastSubPage = 1;
                }
            } else {
                lastSubPage = 1;
            }
            parameter.nextSubPage = parameter.subPageNumber + 1;
            if (parameter.nextSubPage > lastSubPage) {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = lastSubPage;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseTELEGUN");
        }

        position = html.indexOf("<map");
        end = html.indexOf("</map>", position) + 6;
        if (end > position && position >= 0) {
            ChannelTools.scaleCoords(html.substring(position, end).replaceAll("\\p{Cntrl}", "").replaceAll("%", "&percnt;")
                    .replaceAll("href=\"http://", "").replaceAll("href=\"P", "href=\"" + Channel.channel.urlPrefix),
                    "coords", parameter);
        }
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && end > position)
            parameter.html = "<html><body></body></html>";
        else
            parameter.html = ChannelTools.composeNotFoundPage();
        return parameter;
    }

    // MDR - GFX
    private static Page parseMDR(String html, Page parameter) {

        int position, end, index, index2;
        String x;

        if (html.indexOf("<img id=\"FABTTXImage\" src=\"") >= 0) {
            index = html.indexOf("<img id=\"FABTTXImage\" src=\"") + 27;
            index2 = html.indexOf("usemap=\"", index) + 8;
            x = html.substring(index2, html.indexOf("\"", index2));
            if (x.charAt(0) == '#') {
                x = x.substring(1);
            }
            String imageName = html.substring(index, html.indexOf("\"", index));
            try {
                OwnBitmap.loadAndCompress(parameter, new URL(Channel.channel.urlPrefix + imageName));
            } catch (Exception e) {
            }
        }

        try {
            parameter.nextPage = parameter.pageNumber + 1;
            if (parameter.nextPage > 899) {
                parameter.nextPage = 100;
            }
            parameter.previousPage = parameter.pageNumber - 1;
            if (parameter.previousPage < 100) {
                parameter.previousPage = 899;
            }
            // next sub page exists if there is a link to it, numbers have four digits
            String subPageString;
            for (subPageString = "" + (parameter.subPageNumber + 1); subPageString.length() < 4; subPageString = "0" + subPageString) {
            }
            if (html.indexOf("href=\"" + parameter.pageNumber + "_" + subPageString + ".htm") >= 0) {
                parameter.nextSubPage = parameter.subPageNumber + 1;
            } else {
                parameter.nextSubPage = 1;
            }
            parameter.previousSubPage = parameter.subPageNumber - 1;
            if (parameter.previousSubPage < 1) {
                parameter.previousSubPage = 1;
            }
        } catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseORFandTW1");
        }

        position = html.indexOf("<map name=");
        end = html.indexOf("</map>", position) + 6;
        if (end > position && position >= 0) {
            String map = html.substring(position, end).replaceAll("\\p{Cntrl}", "").replaceAll("%", "&percnt;")
                    .replaceAll("href=\"http://", "").replaceAll("href=\"../", "tempref=\"" + Channel.channel.urlPrefix);
            int linkedPageHundreds = parameter.pageNumber / 100;
            html = map.replaceAll("href=\"", "href=\"" + Channel.channel.urlPrefix).replaceAll("tempref=", "href=");
            ChannelTools.scaleCoords(html, "coords", parameter);
        }
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && end > position)
            parameter.html = "<html><body></body></html>";
        else if (html.indexOf("FABTTXImage") != -1)
            parameter.html = ChannelTools.composeEmptyPage();
        else
            parameter.html = ChannelTools.composeNotFoundPage();
        return parameter;
    }

    private static Page parseVOX(String html, Page parameter) {
        return parseDERTL(html, parameter);
    }

    // RTVV
    private static Page parseRTVV(String html, Page parameter) {

        int position, nextRowFound, index, index2;
        String x;

        if (html.indexOf("USEMAP=\"") >= 0) {
            index = html.indexOf("USEMAP=\"") + 8;
            index2 = html.indexOf("\"", index);
            x = html.substring(index, index2);
            if (x.charAt(0) == '#') {
                x = x.substring(1);
            }
            index = html.lastIndexOf("name=\"imatge\" src=\"", index) + 19;
            String imageName = html.substring(index + 3, html.indexOf("\"", index));
            try {
                x = Channel.channel.urlPrefix.substring(0, Channel.channel.urlPrefix.indexOf("pagines")) + imageName;
                OwnBitmap.loadAndCompress(parameter, new URL(x));
            } catch (Exception e) {
            }
        }

        try {
            // previous page
            index = html.lastIndexOf("Pag_", html.indexOf("/anterior.gif")) + 4;
            try {
                parameter.previousPage = Integer.parseInt(html.substring(index, index + 3));
            }
            catch (Exception e) {
                parameter.previousPage = parameter.pageNumber;
            }

            // next page
            index = html.lastIndexOf("Pag_", html.lastIndexOf("/siguiente.gif")) + 4;
            try {
                parameter.nextPage = Integer.parseInt(html.substring(index, index + 3));
            }
            catch (Exception e) {
                parameter.nextPage = parameter.pageNumber;
            }

            // subpage links start with 0
            index = html.lastIndexOf("Pag_", html.indexOf("/s_anterior.gif")) + 8;
            try {
                parameter.previousSubPage = Integer.parseInt(html.substring(index, html.indexOf(".", index)));
                parameter.previousSubPage++;
            }
            catch (Exception e) {
                parameter.previousSubPage = parameter.subPageNumber;
            }
            index = html.lastIndexOf("Pag_", html.indexOf("/s_siguiente.gif") - 9) + 8;
            try {
                parameter.nextSubPage = Integer.parseInt(html.substring(index, html.indexOf(".", index)));
                parameter.nextSubPage++;
            }
            catch (Exception e) {
                parameter.nextSubPage = parameter.subPageNumber;
            }
        }
        catch (Exception e) {
            ChannelTools.handleDefaultException(e, parameter, "parseRTVV");
        }

        position = html.indexOf("<MAP");
        nextRowFound = html.indexOf("</MAP>", position) + 6;
        if (nextRowFound > position && position >= 0) {
            html = html.substring(position, nextRowFound);
            html = html.replaceAll("\\p{Cntrl}", "");
            html = html.replaceAll("%", "&percnt;");
            html = html.replaceAll("HREF=\"http://", "");
            html = html.replaceAll("HREF=\"", " href=\"" + Channel.channel.urlPrefix.substring(0, Channel.channel.urlPrefix.length() - 4));
            ChannelTools.scaleCoords(html, "COORDS", parameter);
        }
        // html=<html><body></body></html> will trigger execution of fillImageMap()
        if (position > 0 && nextRowFound > position)
            html = "<html><body></body></html>";
        else
            html = ChannelTools.composeNotFoundPage();
        parameter.html = html;
        return parameter;
    }

}
