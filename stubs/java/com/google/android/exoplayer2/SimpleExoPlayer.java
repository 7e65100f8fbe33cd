// Stand-in for ExoPlayer 2 (not served here), a device/renderer stand-in: decodes nothing.
// prepare() goes BUFFERING then READY; while it plays under REPEAT_MODE_ALL it reports a period
// transition each time CLIP_LENGTH_MS passes on the main looper's clock, as the real player does
// at each loop of a clip.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;

public class SimpleExoPlayer implements Player {

    public static final long CLIP_LENGTH_MS = 15000;

    final ArrayList<EventListener> listeners = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    int state = STATE_IDLE;
    int repeatMode = REPEAT_MODE_OFF;
    boolean playWhenReady;

    final Runnable loop = new Runnable() {
        @Override
        public void run() {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            }
            schedule();
        }
    };

    public void prepare(MediaSource mediaSource) {
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_BUFFERING) {
                    setState(STATE_READY);
                }
            }
        });
    }

    void setState(int newState) {
        state = newState;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        schedule();
    }

    void schedule() {
        handler.removeCallbacks(loop);
        // With repeat off, the player stays READY for good, whereas the real one moves to
        // STATE_ENDED when the clip runs out.
        if (playWhenReady && state == STATE_READY && repeatMode == REPEAT_MODE_ALL) {
            handler.postDelayed(loop, CLIP_LENGTH_MS);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Listeners hear nothing here, unlike the real player, which calls onPlayerStateChanged
        // when playWhenReady changes.
        this.playWhenReady = playWhenReady;
        schedule();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        schedule();
    }

    @Override
    public void release() {
        state = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
    }
}
