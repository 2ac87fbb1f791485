/*
 * Base for screens that play video: initPlayer creates the player and attaches a listener that
 * posts event codes to playerHandler, which passes each code to onPlayerMessage on the main
 * thread. Subclasses call initPlayer once their PlayerView and overlay button exist, and react to
 * the codes in onPlayerMessage.
 */
package com.altenor.apps.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.altenor.apps.exoplayer.listener.MyPlayerEventListener;
import com.google.android.exoplayer2.ui.PlayerView;

import java.lang.ref.WeakReference;

/**
 * A screen with an ExoPlayer whose events come back to it as MyPlayerHandler messages.
 */
public abstract class BasePlayerActivity extends AppCompatActivity {
    /**
     * It is null until initPlayer runs.
     */
    public MyExoPlayer myExoPlayer;
    /**
     * Created with the activity, so it exists before the player does and keeps only a weak
     * reference back to it.
     */
    public final MyPlayerHandler playerHandler = new MyPlayerHandler(this);

    /**
     * Makes the player for playerView with its overlay button and listens to its events.
     */
    protected MyExoPlayer initPlayer(final PlayerView playerView, final ImageView imageButton) {
        myExoPlayer = new MyExoPlayer(this, playerView, imageButton);
        myExoPlayer.getPlayer().addListener(new MyPlayerEventListener(myExoPlayer, playerHandler));
        return myExoPlayer;
    }

    /**
     * One of MyPlayerHandler's codes, or otherwise the window index after a seek or transition.
     */
    protected abstract void onPlayerMessage(int what);

    /**
     * Hands MyPlayerEventListener's messages to the screen while it is alive.
     */
    public static class MyPlayerHandler extends Handler {
        /** Playback ended: go on to the next video. */
        public static final int END_NEXT = 16;
        /** Ready and paused. */
        public static final int PAUSED = 64;
        /** Ready and playing. */
        public static final int PLAYING = 80;

        private final WeakReference<BasePlayerActivity> activity;

        public MyPlayerHandler(final BasePlayerActivity activity) {
            // The main looper makes onPlayerMessage run on the UI thread, whichever thread sends
            // the message.
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final BasePlayerActivity a = activity.get();
            // Messages still queued after the activity is finishing or has been collected are
            // dropped.
            if (a != null && !a.isFinishing()) {
                a.onPlayerMessage(msg.what);
            }
        }
    }
}
