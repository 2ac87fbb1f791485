/*
 * Couples one SimpleExoPlayer with the PlayerView that shows it and an overlay image that toggles
 * playback. The constructor builds the player, attaches it to the view and wires up the overlay.
 * Callers reach the player through getPlayer and track the display mode through playerViewEnum.
 */
package com.altenor.apps.exoplayer;

import android.content.Context;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * An ExoPlayer shown in a PlayerView, with an overlay play/pause button over it.
 */
public final class MyExoPlayer {
    /**
     * How the player is shown; at the end of playback the next video follows at once in NORMAL
     * and half a second later in FULLSCREEN.
     */
    public enum PlayerViewEnum { NORMAL, FULLSCREEN }

    private final SimpleExoPlayer player;
    private final PlayerView playerView;
    private final ImageView imageButton;
    /**
     * It starts as NORMAL, and only setPlayerViewEnum changes it.
     */
    private PlayerViewEnum playerViewEnum = PlayerViewEnum.NORMAL;

    public MyExoPlayer(final Context context, final PlayerView playerView, final ImageView imageButton) {
        this.player = new SimpleExoPlayer.Builder(context).build();
        this.playerView = playerView;
        this.imageButton = imageButton;
        playerView.setPlayer(player);
        // The overlay toggles playback; after the end it starts the video again with the controller.
        imageButton.setOnClickListener(v -> {
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                // After the end isPlaying is false, so the line below sets playWhenReady and
                // playback restarts from 0.
                player.seekTo(0);
                playerView.setUseController(true);
            }
            // isPlaying is also false while buffering, so a tap then leaves playWhenReady true
            // instead of pausing.
            player.setPlayWhenReady(!player.isPlaying());
        });
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public ImageView getImageButton() {
        return imageButton;
    }

    public PlayerViewEnum getPlayerViewEnum() {
        return playerViewEnum;
    }

    public void setPlayerViewEnum(final PlayerViewEnum playerViewEnum) {
        this.playerViewEnum = playerViewEnum;
    }
}
