package com.fensabex.chingari.app.start;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's media scanner records a scan and never answers; this one answers each path with a
 * content uri, as the system's scanner does once the file is in the media store.
 */
@Implements(MediaScannerConnection.class)
public class AnsweringMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, final MediaScannerConnection.OnScanCompletedListener callback) {
        for (final String path : paths) {
            final Uri uri = Uri.parse("content://media/external/video/media/" + Math.abs(path.hashCode()));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanCompleted(path, uri);
                }
            });
        }
    }
}
