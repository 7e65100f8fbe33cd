// Stand-in for ExoPlayer 2 (not served here): a type the listener names.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
