// Stand-in for PRDownloader (not served here): a listener of the download request.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
