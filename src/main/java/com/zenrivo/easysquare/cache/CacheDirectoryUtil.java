/*
 * Picks a cache directory and returns the File for a named entry in it, preferring the app's
 * external cache over internal storage; it only builds the path, except that it may create a pdf
 * subfolder.
 */
package com.zenrivo.easysquare.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirectoryUtil {

  public synchronized static File getDiskCacheDir(Context context, String uniqueName) {

     String cachePath = null;

    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {

      File externalCacheDir = context.getExternalCacheDir();
      if (externalCacheDir != null) {
        cachePath = externalCacheDir.getPath();
      }
    }

    if (cachePath == null) {
      cachePath = context.getCacheDir().getPath();
    }

    // Names containing "imprint" in any letter case go into a pdf subfolder; the result of mkdir
    // is ignored, so an existing folder is simply reused.
    if (uniqueName.toLowerCase().contains("imprint")) {
      File archiveFolder = new File(cachePath, "pdf");
      archiveFolder.mkdir();
      cachePath = archiveFolder.getPath();
    }

    return new File(cachePath + File.separator + uniqueName);
  }
}
