// Stand-in for the YouTube Android player API's player: cueVideo, play and setPlayerStyle.
// Nested: OnInitializedListener, told when initializing succeeded (with a player) or failed
// (with a result); PlayerStyle, the controls styles; Provider, what provides a player.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId);

    /** Plays the cued video. */
    void play();

    void setPlayerStyle(PlayerStyle style);

    /** Told once a player provider has been initialized. */
    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** The controls styles. */
    enum PlayerStyle {
        DEFAULT
    }

    /** Provides a player. */
    interface Provider {
    }
}
