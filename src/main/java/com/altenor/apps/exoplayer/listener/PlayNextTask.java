/*
 * A Runnable that sends END_NEXT to its handler when run, so the fullscreen case can post it with
 * a delay instead of sending at once.
 */
package com.altenor.apps.exoplayer.listener;

import android.os.Handler;

import com.altenor.apps.exoplayer.BasePlayerActivity;

/**
 * Posted when playback ends in fullscreen: goes on to the next video half a second later.
 */
final class PlayNextTask implements Runnable {
    private final Handler handler;

    PlayNextTask(final Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(BasePlayerActivity.MyPlayerHandler.END_NEXT);
    }
}
