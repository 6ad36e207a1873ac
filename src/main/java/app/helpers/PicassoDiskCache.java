/*
 * Builds the OkHttp disk cache for Picasso images in a fixed subdirectory of the app cache
 * directory. createPicassoCache first makes sure that directory exists, then sizes the cache from
 * the total capacity of the disk that holds it.
 */
package app.helpers;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import okhttp3.Cache;

public abstract class PicassoDiskCache {
  // 2% of the disk, clamped between 5 MB and 50 MB.
  private static long calculateCacheSize(File picassoCacheDir) {
    long size = 5242880L;

    try {
      StatFs statFs = new StatFs(picassoCacheDir.getAbsolutePath());
      long blockSize = statFs.getBlockSizeLong();
      long blockCount = statFs.getBlockCountLong();
      // Total bytes divided by 50 gives 2%. A 64 GB disk gives about 1.3 GB, which is lowered to
      // 50 MB; a 200 MB disk gives 4 MB, which is raised to 5 MB.
      size = blockCount * blockSize / 50L;
    } catch (IllegalArgumentException e) {
      // Keep the minimum size when disk stats are unavailable.
    }

    return Math.max(Math.min(size, 52428800L), 5242880L);
  }

  public static Cache createPicassoCache(Context context) {
    File picassoCacheDir = getPicassoCacheDir(context);
    return new Cache(picassoCacheDir, calculateCacheSize(picassoCacheDir));
  }

  private static File getPicassoCacheDir(Context context) {
    File cacheDir = context.getApplicationContext().getCacheDir();
    File picassoCacheDir = new File(cacheDir, "picasso-cache");
    if (!picassoCacheDir.exists()) {
      picassoCacheDir.mkdirs();
    }

    return picassoCacheDir;
  }
}
