// Stand-in for the YouTube Android player API's player: a(videoId) cues a video, b() plays it,
// a(style) sets the controls style. Nested: c, told when initializing succeeded (with a player)
// or failed (with a result); f, the controls styles; h, what provides a player.
package com.google.android.a.a;

public interface e {

    /** Cues the video. */
    void a(String videoId);

    /** Plays the cued video. */
    void b();

    /** Sets the controls style. */
    void a(f style);

    /** Told once a player provider has been initialized. */
    interface c {

        /** Initialized: the player is ready. */
        void a(h provider, e player, boolean wasRestored);

        /** Initializing failed. */
        void a(h provider, com.google.android.a.a.c result);
    }

    /** The controls styles. */
    enum f {
        DEFAULT
    }

    /** Provides a player. */
    interface h {
    }
}
