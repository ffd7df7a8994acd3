/*
 * Plays a tutorial video in a YouTube player that sits in a child fragment. The video id comes
 * from the server through VideoKeyTask and is kept in AppUtils.videoId. playVideo adds a new
 * player fragment to the youtube_layout container and initializes it with youtubeKey. On success
 * it cues and plays the id; on failure it toasts and logs the reason. onResume and onDestroy set
 * and clear the shared shouldShowAd flag.
 */
package com.zalmetor.zone.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HowToUseFragment extends Fragment {

    /**
     * Passed to every player initialization; if initialization fails, the report arrives in
     * onInitializationFailure.
     */
    private  String youtubeKey = "YOUR_YOUTUBE_API_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // videoId is a static cache. Once it is filled, later openings play at once without a
        // network request.
        if (AppUtils.videoId.isEmpty()) {
            // With no network no task starts, so the container stays empty until the fragment is
            // created again.
            if (AppUtils.isNetworkAvailable(getActivity(), true)) {
                new VideoKeyTask().execute();
            }
        }else{
            playVideo(AppUtils.videoId);
        }

    }

    private void bindViews(View view) {
    }

    /**
     * Uses the child fragment manager, so the player's lifecycle follows this fragment. Each call
     * adds another player fragment to the same container.
     */
    private void playVideo(final String videoId) {
        YouTubePlayerSupportFragment youTubePlayerFragment =
                YouTubePlayerSupportFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // commit() only schedules the add, and initialize is called on the same instance straight
        // after.
        transaction.add(R.id.youtube_layout, youTubePlayerFragment).commit();

        youTubePlayerFragment.initialize(youtubeKey, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                          boolean wasRestored) {
                // A restored player keeps its own state, so the video is cued and started only on
                // a fresh initialization.
                if (!wasRestored) {
                    player.cueVideo(videoId);
                    player.play();
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                // The failure reason's string form is used for both the toast and the debug log.
                String errorMessage = result.toString();
                Toast.makeText(getActivity(),errorMessage, Toast.LENGTH_LONG).show();
                Log.d("errorMessage:", errorMessage);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.fragment_how_to_use,
                container, false);
        bindViews(viewRoot);
        return viewRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.shouldShowAd = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.shouldShowAd = true;
    }

    private class VideoKeyTask extends AsyncTask<Void, Void, String> {

        protected String fetchVideoKey(Void... params) {
            HashMap<String, String> jsonParams = new HashMap<String, String>();
            // Sends the stored user id, as the other load tasks do.
            jsonParams.put(ApiConstants.USER_UNIQUE_ID_KEY, AppPreferences.getUserId());
            return AppUtils.postJson(ApiConstants.GET_VIDEO_PATH, jsonParams);
        }

        protected void handleKeyResponse(String json) {
            super.onPostExecute(json);
            try {
                AppUtils.dismissProgress();
                try {
                    JSONObject json_data = new JSONObject(json);
                    if (json_data.getBoolean(ApiConstants.FLAG_KEY)) {
                        // Caching the id before playing lets a later creation of this fragment go
                        // straight to playVideo.
                        AppUtils.videoId = json_data.getString(ApiConstants.DATA_KEY);
                        playVideo(AppUtils.videoId);
                    } else {
                        // On a false flag the cache stays empty, so the next creation sends the
                        // request again.
                        AppUtils.showCustomToast(json_data.getString(ApiConstants.MESSAGE_KEY));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Shown for every request; handleKeyResponse dismisses it before parsing.
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchVideoKey(params);
        }

        protected void onPostExecute(String json) {
            handleKeyResponse(json);
        }
    }

}
