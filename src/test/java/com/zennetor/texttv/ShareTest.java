/*
 * Checks the share menu item. It must start a chooser wrapping an image/png intent, whose stream
 * is a content URI of the app's file provider. That URI must point to a file in the cache
 * directory beginning with the PNG signature, and a tall landscape screen must still reach the
 * chooser.
 */
package com.zennetor.texttv;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class ShareTest extends AppTestBase {

	@Test
	public void shareOffersAPngScreenshotThroughAChooser() throws Exception {
		launch();
		waitForPage(100, 1);
		shadowOf(activity).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", share.getType());
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("com.zennetor.texttv.fileprovider", uri.getAuthority());
		// The URI path is resolved against the cache directory to find the written file.
		File file = new File(activity.getCacheDir(), uri.getPath());
		assertTrue(file.getPath(), file.isFile());
		byte[] head = java.nio.file.Files.readAllBytes(file.toPath());
		// The first two bytes of the PNG signature: 0x89, then 'P'.
		assertEquals((byte) 0x89, head[0]);
		assertEquals('P', head[1]);
	}

	@Test
	@Config(qualifiers = "de-w800dp-h480dp-land")
	public void shareWorksWhenThePageImageIsAlmostAsHighAsTheScreen() {
		launch();
		waitForPage(100, 1);
		shadowOf(activity).clickMenuItem(R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
