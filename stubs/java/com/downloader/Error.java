// Stand-in for PRDownloader (not served here): tells that a download went wrong.
package com.downloader;

public class Error {
}
