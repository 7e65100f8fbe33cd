// Stand-in for PRDownloader (not served here): what went wrong.
package com.downloader;

public class Error {

    public final String message;

    public Error(String message) {
        this.message = message;
    }
}
