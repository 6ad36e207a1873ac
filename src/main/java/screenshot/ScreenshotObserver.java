/*
 * Watches MediaStore image changes and reports new screenshots to a listener as Uris. onChange
 * keeps only URIs made of the external images URI followed by a number. On Android R and later, it
 * waits until both an insert and an update flag have been seen for the latest image, then resets.
 * The row's display name and file path must both match ScreenshotMatcher before a task posted
 * through TaskRunner builds a Uri for the file and calls the listener.
 */
package screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;

import capture.ScreenshotListener;

import com.instabug.library.j_2;

import debug.CoreLogger;

import files.UriFactory;

import java.io.File;

import threading.TaskRunner;

public class ScreenshotObserver extends ContentObserver {
    private final String[] columns = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
    };
    private final String externalUri;
    private final ScreenshotListener listener;
    /**
     * Notify flags collected on Android R and later; 0 means no event is pending.
     */
    int flags = 0;
    private ContentResolver resolver;

    public ScreenshotObserver(Handler handler, ContentResolver resolver, ScreenshotListener listener) {
        super(handler);
        externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
        this.resolver = resolver;
        this.listener = listener;
    }

    private boolean isPending() {
        return (flags & ContentResolver.NOTIFY_INSERT) != 0;
    }

    private boolean isScreenshotFlag(int flag) {
        return (flag & ContentResolver.NOTIFY_UPDATE) != 0;
    }

    /**
     * Example: an insert is OR-ed in; a following update is OR-ed in too because an insert is
     * pending, which makes isReady true. An update with no pending insert clears the flags
     * instead.
     */
    private void recordFlags(int changeFlags) {
        // No flags are tracked below Android R
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        // Ensure we detect only events associated to the last screenshot.
        if (!isScreenshotFlag(changeFlags) || isPending()) {
            flags = flags | changeFlags;
        } else {
            // An update arrived without a preceding insert: start over.
            resetFlags();
        }
    }

    private boolean isReady() {
        // Below Android R every matching change counts
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        int flags = this.flags;
        return (flags & ContentResolver.NOTIFY_INSERT) != 0 && (flags & ContentResolver.NOTIFY_UPDATE) != 0;
    }

    private void resetFlags() {
        flags = 0;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri, int flags) {
        // Only single-item URIs under the external images URI pass, such as that URI followed by
        // /42; the base URI alone is ignored.
        if (uri != null && (uri.toString()).matches(externalUri + "/[0-9]+")) {
            recordFlags(flags);
            if (!isReady()) {
                return;
            }
            // Flags are cleared before the query, so the next image starts fresh even if this row
            // is rejected.
            resetFlags();
            // try-with-resources closes the cursor on every path, including the early return.
            try (Cursor cursor = resolver.query(uri, columns, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    final String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    // Both checks must pass: the path has a screenshot directory segment and the
                    // display name starts with screenshot.
                    if (!ScreenshotMatcher.isScreenshotPath(path) || !ScreenshotMatcher.isScreenshotName(displayName)) {
                        return;
                    }
                    // The Uri is built and delivered in a task posted to TaskRunner, not inside
                    // the observer callback.
                    TaskRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            Context context = j_2.o();
                            File file = new File(path);
                            CoreLogger.log("IBG-Core", "Creating new Uri for screenshot: " + file + " {" + file.getPath() + "}");
                            Uri uri = UriFactory.createUri(context, Uri.fromFile(file));
                            if (listener != null) {
                                listener.onScreenshot(uri);
                            }
                        }
                    });

                }
            }
        }
    }

}
