// Stand-in for ExoPlayer 2 (not served here): what the player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
