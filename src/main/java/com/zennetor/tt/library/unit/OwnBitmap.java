package com.zennetor.tt.library.unit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennetor.tt.library.channel.ChannelTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the page image of a graphic channel and keeps it in the page as PNG bytes.
 */
public class OwnBitmap {

	/**
	 * Scales the image with ChannelTools.createScaledBitmap, which records the original size that
	 * scaleCoords needs. Any failure is thrown to the caller.
	 */
	public static void loadAndCompress(Page page, URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setReadTimeout(Http.READ_TIMEOUT_SECONDS * 1000);
		Bitmap bitmap;
		try (InputStream in = connection.getInputStream()) {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			connection.disconnect();
		}
		if (bitmap == null) {
			throw new IOException("No image at " + url);
		}
		bitmap = ChannelTools.createScaledBitmap(bitmap);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(6000);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		page.image = bos.toByteArray();
		bitmap.recycle();
	}
}
