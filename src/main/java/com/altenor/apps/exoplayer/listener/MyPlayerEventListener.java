/*
 * Turns ExoPlayer callbacks into changes on the player's overlay image button and into messages
 * for a player handler. State changes set the button's icon and visibility and send the PLAYING,
 * PAUSED or END_NEXT codes. Seeks and automatic transitions send the new window index as the
 * message code. Errors with a message are logged as an analytics event. The player wrapper and
 * handler are set once by the constructor and read by later callbacks, so both must be set before
 * the player's events begin.
 */
package com.altenor.apps.exoplayer.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.altenor.apps.exoplayer.BasePlayerActivity;
import com.altenor.apps.exoplayer.MyExoPlayer;
import com.altenor.apps.utils.Common;
import com.altenor.hdmovie.R;

/**
 * My Player Event Listener.
 */
public final class MyPlayerEventListener implements Player.EventListener {
    /**
     * 字段/常量：myExoPlayer.
     */
    public MyExoPlayer myExoPlayer;

    /**
     * 自定义的Handler.
     */
    public Handler handler;

    /**
     * Simple Listener On ExoPlayer.
     *
     * @param myExoPlayer   {@link MyExoPlayer}
     * @param myPlayHandler {@link Handler}
     */
    public MyPlayerEventListener(final MyExoPlayer myExoPlayer,
                                 final BasePlayerActivity.MyPlayerHandler myPlayHandler) {
        // These fields are public, so code outside the listener can replace the player wrapper or
        // handler between callbacks.
        this.myExoPlayer = myExoPlayer;
        this.handler = myPlayHandler;
    }

    @Override
    public final void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING: {
                Log.d("Player", "ExoPlayer.STATE_BUFFERING - playWhenReady: " + playWhenReady);
                // Only the icon changes during buffering. The button's visibility stays as the
                // previous state left it.
                this.myExoPlayer.getImageButton().setImageResource(R.drawable.exo_controls_pause);
                break;
            }
            case Player.STATE_ENDED: {
                // The built-in controller is turned off after playback ends, which leaves the
                // overlay button as the only visible control. It is raised above sibling views so
                // nothing covers it.
                this.myExoPlayer.getPlayerView().setUseController(false);
                this.myExoPlayer.getPlayerView().hideController();
                this.myExoPlayer.getImageButton().bringToFront();
                this.myExoPlayer.getImageButton().setVisibility(View.VISIBLE);
                // The fields are copied into locals, and the handler work below runs only when
                // both are non-null.
                final MyExoPlayer player = this.myExoPlayer;
                final Handler playerHandler = this.handler;
                if (player != null && playerHandler != null) {
                    // React to the end of playback according to the player view mode.
                    final int ordinal = player.getPlayerViewEnum().ordinal();
                    // Ordinal 0 sends END_NEXT at once, ordinal 1 runs the posted task 500 ms
                    // later, and any other mode does nothing.
                    if (ordinal == 0) {
                        playerHandler.sendEmptyMessage(BasePlayerActivity.MyPlayerHandler.END_NEXT);
                    } else if (ordinal == 1) {
                        playerHandler.postDelayed(new PlayNextTask(playerHandler), 500L);
                    }
                }
                break;
            }
            case Player.STATE_IDLE: {
                Log.d("Player", "ExoPlayer.STATE_IDLE      - playWhenReady: " + playWhenReady);
                break;
            }
            case Player.STATE_READY: {
                Log.d("Player", "ExoPlayer.STATE_READY     - playWhenReady: " + playWhenReady);
                // This tests isPlaying rather than playWhenReady. PLAYING and PAUSED tell the
                // handler which of the two button states is now shown.
                if (this.myExoPlayer.getPlayer().isPlaying()) {
                    // While playing, the button is hidden but set to the pause icon, so it shows
                    // the right icon if a later state makes it visible.
                    this.myExoPlayer.getImageButton().setVisibility(View.INVISIBLE);
                    this.myExoPlayer.getImageButton().setImageResource(R.drawable.exo_controls_pause);
                    this.handler.sendEmptyMessage(BasePlayerActivity.MyPlayerHandler.PLAYING);
                } else {
                    // When paused or waiting, the button is raised, shown and given the play icon
                    // so the user can resume.
                    this.myExoPlayer.getImageButton().bringToFront();
                    this.myExoPlayer.getImageButton().setVisibility(View.VISIBLE);
                    this.myExoPlayer.getImageButton().setImageResource(R.drawable.exo_controls_play);
                    this.handler.sendEmptyMessage(BasePlayerActivity.MyPlayerHandler.PAUSED);
                }
                break;
            }
            default: {
                Log.d("Player", "UNKNOWN_STATE             - playWhenReady: " + playWhenReady);
                break;
            }
        }
    }

    @Override
    public final void onPlayerError(final ExoPlaybackException error) {
        // Nothing is logged when the error or its message is null.
        if (error != null) {
            final String errorMsg = error.getMessage();
            if (errorMsg != null) {
                Common.Companion.logEvent("ExoPlayerError", "ErrorReason", errorMsg);
            }
        }
    }

    @Override
    public final void onPositionDiscontinuity(final int reason) {
        // Seeks and automatic transitions both send the new window index as the message's what.
        // Other reasons send nothing, so the handler sees index values alongside the MyPlayerHandler
        // codes.
        switch (reason) {
            case Player.DISCONTINUITY_REASON_SEEK: {
                /**
                 * 当前播放项目作为搜索操作的一部分而改变.
                 */
                Log.d("Player", "当前播放项目作为搜索操作的一部分而改变"
                        + " *** index = " + this.myExoPlayer.getPlayer().getCurrentWindowIndex());
                // Message.obtain takes a message from the shared pool. After a seek to the third
                // playlist item, for example, what is 2.
                Message msg = Message.obtain();
                msg.what = this.myExoPlayer.getPlayer().getCurrentWindowIndex();
                this.handler.sendMessage(msg);
                break;
            }
            case Player.DISCONTINUITY_REASON_AUTO_TRANSITION: {
                /**
                 * 播放自动从一个项目转换到下一个项目.
                 */
                Log.d("Player", "当播放自动从一个项目转换到下一个项目"
                        + " *** index = " + this.myExoPlayer.getPlayer().getCurrentWindowIndex());
                // An automatic move from the first item to the second sends what = 1.
                Message msg = Message.obtain();
                msg.what = this.myExoPlayer.getPlayer().getCurrentWindowIndex();
                this.handler.sendMessage(msg);
                break;
            }
        }
    }
}
