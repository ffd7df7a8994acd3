// Stand-in for the YouTube Android player API's player fragment: newInstance() makes one, and
// initialize(developerKey, listener) hands the listener a player on the main thread.
// The fragment's view is a text line showing the cued
// video id, whether it plays and the controls style.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String videoId;
    private boolean playing;
    private YouTubePlayer.PlayerStyle style = YouTubePlayer.PlayerStyle.DEFAULT;
    private TextView stateView;

    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void cueVideo(String id) {
            videoId = id;
            playing = false;
            showState();
        }

        @Override
        public void play() {
            playing = videoId != null;
            showState();
        }

        @Override
        public void setPlayerStyle(YouTubePlayer.PlayerStyle controlsStyle) {
            style = controlsStyle;
            showState();
        }
    };

    /** A new player fragment. */
    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /** Initializes the player; the listener is told on the main thread. */
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored and onInitializationFailure is never called, unlike the
        // YouTube API, which fails on an invalid key.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateView = new TextView(inflater.getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setPadding(24, 24, 24, 24);
        showState();
        return stateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stateView = null;
    }

    private void showState() {
        if (stateView != null) {
            stateView.setText(videoId == null ? "No video cued"
                    : "Video " + videoId + "\n" + (playing ? "Playing" : "Not playing") + "\nControls: " + style);
        }
    }
}
