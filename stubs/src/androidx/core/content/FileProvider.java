/*
 * Stand-in for androidx.core.content.FileProvider, which no registry here serves: only
 * getUriForFile, giving content://<authority>/<the file's path under the app's cache folder>.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileProvider {

	public static Uri getUriForFile(Context context, String authority, File file) {
		try {
			String cacheDir = context.getCacheDir().getCanonicalPath();
			String path = file.getCanonicalPath();
			if (!path.startsWith(cacheDir + File.separator)) {
				throw new IllegalArgumentException("Failed to find configured root that contains " + path);
			}
			return new Uri.Builder().scheme("content").authority(authority)
					.encodedPath(Uri.encode(path.substring(cacheDir.length() + 1), "/")).build();
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
		}
	}
}
