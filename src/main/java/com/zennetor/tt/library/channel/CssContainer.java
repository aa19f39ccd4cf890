package com.zennetor.tt.library.channel;

/**
 * Holds three fixed style sheets as static strings, each written for a channel family's markup.
 */
public class CssContainer
{
	/**
	 * Lays pages out as a grid: vt_container, vt_table and vt_row are floated blocks that clear
	 * each other, and vt_col cells float side by side. bg_* classes set backgrounds and plain
	 * colour classes set text. div.vt_col and the gwhite/gblue classes are declared twice. Under
	 * CSS cascade the later declaration wins for equal selectors, so the taller minimum height,
	 * the tiny line height and the fixed block sizes apply.
	 */
	public static String brWdrCSS = "div.vt_container,div.vt_table,div.vt_row{display:block;float:left;clear:both;}div.vt_col{display:block;float:left;min-height:1em;height:auto;}.bg_white{background-color:#fff;}.bg_black{background-color:#000;}.bg_red{background-color:#ff0000;}.bg_blue{background-color:#00f;}.bg_green{background-color:#0f0;}.bg_yellow{background-color:#ff0;}.white{color:#fff;}.black{color:#000;}.blue{color:#55f;}.yellow{color:#ff0;}.cyan{color:#00FFFF;}.yellowh3span{color:#ff0;/*XYzfont-variant:small-caps;*/}.green{color:#0f0;}.purple{color:#f0f;}.gwhite{color:#fff;}.gwhite_24h,.gwhite_punkt{background-color:#fff;}.bg_white.gblue_35h,.bg_white.gblue_7Fh{color:#00f;background-color:#00f;}.gblue_7Fh{color:#00f;}.gblue_2Ch{background-color:#00f;}.centered{text-align:center;}.invisible{position:absolute;left:-10000px;}a{color:inherit;text-decoration:none;}body,html,*{font-family:monospace;margin:0;padding:0;}#vt_row_24a,#vt_row_25a{color:inherit;text-decoration:none;}.right{text-align:right!important;}fieldset{border:0;margin:0;padding:0;}.clear{clear:both;}div.vt_col{display:block;float:left;min-height:1.125em;height:auto;line-height:0.0625em;}.gwhite_24h,.gwhite_punkt{background-color:#fff;min-height:0.3125em!important;height:0.375em!important;width:0.3125em!important;margin-bottom:0.375em;margin-top:0.375em;}.gblue_2Ch{background-color:#00f;min-height:0.1875em!important;height:0.25em!important;margin-bottom:0.3125em;margin-top:0.3125em;margin-left:0em;margin-right:0em;}span.style1{line-height:0.8em!important;}";

	/**
	 * Has foreground classes for six colours and background classes for those six plus white. No
	 * foreground white or black is defined.
	 */
	public static String nosNewCSS = ".red{color:#f00}.green{color:#0f0}.yellow{color:#ff0}.blue{color:#00f}.magenta{color:#f0f}.cyan{color:#0ff}.bg-red{background:#f00}.bg-green{background:#0f0}.bg-yellow{background:#ff0}.bg-blue{background:#00f}.bg-magenta{background:#f0f}.bg-cyan{background:#0ff}.bg-white{background:#fff}";
	/**
	 * Renders pages in a 14px pre.root block, white on black. Single-letter classes (BK, C, G, M,
	 * R, W, Y, B) colour the text and its links in every link state, and a bg prefix sets the
	 * matching background. sizeSetting and subarea are hidden, updateOff is bold, and the
	 * remaining classes are declared empty.
	 */
	public static String svtGfxCSS = "* {margin:0; padding-top:0dip;}" +
			"body{background-color:#000000;color:#ffffff;margin-left:0px;} " +
			"pre.root { color: #FFF; background-color: #000;" + "font-size: 14px;" + "}" +
			"span {}" +
			".root a { color: #FFF; }" +
			".BK, .BK a, .BK a:visited, .BK a:visited:hover { color: #000; }" +
			".bgBK { background-color: #000;}" +
			".C, .C a, .C a:visited, .C a:visited:hover {color: #0FF; }" +
			".bgC { background-color: #0FF;}" +
			".G, .G a, .G a:visited, .G a:visited:hover {color: #0F0; }" +
			".bgG { background-color: #0F0;}" +
			".M, .M a, .M a:visited, .M a:visited:hover {color: #F0F;}" +
			".bgM { background-color: #F0F;}" +
			".R, .R a, .R a:visited, .R a:visited:hover { color: #F00;}" +
			".bgR { background-color: #F00;}" +
			".W, .W a, .W a:visited, .W a:visited:hover { color: #FFF; }" +
			".bgW { background-color: #FFF;}" +
			".Y, .Y a, .Y a:visited, .Y a:visited:hover { color: #FF0;}" +
			".bgY { background-color: #FF0;}" +
			".B, .B a, .B a:visited, .B a:visited:hover { color: #00F; }" +
			".bgB { background-color: #00F;}" +
			".sizeSetting { display:none; }" +
			".subarea    { display: none }" +
			".updateOff  { font-weight: bold; }" +
			".updateOn   {}" +
			".webView    {}" +
			".aLarger    {}" +
			".aLargest   {}" +
			".upArrow    {}";
}
