// Stand-in for the YouTube Android player API's player fragment: a() makes one, and
// a(developerKey, listener) initializes it, handing the listener a player on the main thread.
// The fragment's view is a text line showing the cued
// video id, whether it plays and the controls style.
package com.google.android.a.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class g extends Fragment implements e.h {

    private String videoId;
    private boolean playing;
    private e.f style = e.f.DEFAULT;
    private TextView stateView;

    private final e player = new e() {
        @Override
        public void a(String id) {
            videoId = id;
            playing = false;
            showState();
        }

        @Override
        public void b() {
            playing = videoId != null;
            showState();
        }

        @Override
        public void a(e.f controlsStyle) {
            style = controlsStyle;
            showState();
        }
    };

    /** A new player fragment. */
    public static g a() {
        return new g();
    }

    /** Initializes the player; the listener is told on the main thread. */
    public void a(final String developerKey, final e.c listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(g.this, player, false);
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
