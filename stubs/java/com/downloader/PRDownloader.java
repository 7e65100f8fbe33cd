// Stand-in for PRDownloader (not served here), a small working replacement: fetches a URL over
// HTTP on a background thread into dirPath/fileName, reporting progress and then completion or
// an error on the main thread.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PRDownloader {

    /**
     * Does nothing; the real initialize sets up the library's components.
     */
    public static void initialize(Context context) {
    }

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static class Builder {
        final String url, dirPath, fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }

    public static class DownloadRequest {
        final Builder builder;
        final Handler main = new Handler(Looper.getMainLooper());
        OnStartOrResumeListener startListener;
        OnProgressListener progressListener;

        DownloadRequest(Builder builder) {
            this.builder = builder;
        }

        public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
            startListener = listener;
            return this;
        }

        /**
         * The listener is dropped and this stub never pauses or cancels, unlike the real request,
         * which calls it.
         */
        public DownloadRequest setOnPauseListener(OnPauseListener listener) {
            return this;
        }

        public DownloadRequest setOnCancelListener(OnCancelListener listener) {
            return this;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            progressListener = listener;
            return this;
        }

        public int start(final OnDownloadListener listener) {
            if (startListener != null) {
                startListener.onStartOrResume();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetch();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadComplete();
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // The exception is dropped: this Error carries nothing, unlike the
                                // real one, which tells server errors from connection errors.
                                listener.onError(new Error());
                            }
                        });
                    }
                }
            }).start();
            // The id hashes only the URL; the real library's id also covers the folder and file
            // name.
            return builder.url.hashCode();
        }

        void fetch() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            final long total = connection.getContentLengthLong();
            File dir = new File(builder.dirPath);
            dir.mkdirs();
            byte[] buffer = new byte[8192];
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(new File(dir, builder.fileName))) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final long current = done;
                    if (progressListener != null && total > 0) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgress(new Progress(current, total));
                            }
                        });
                    }
                }
            }
        }
    }
}
