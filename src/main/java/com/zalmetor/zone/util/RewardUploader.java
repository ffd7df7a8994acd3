/*
 * Posts the stored user id with a banner ad unit id and an interstitial ad unit id to the
 * add-bonus path from a background AsyncTask. doInBackground returns the reply text, and nothing
 * here acts on it.
 */
package com.zalmetor.zone.util;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Reports a recorded earning to the server, which credits the bonus for it.
 */
public class RewardUploader
{
    public static class SendTask extends AsyncTask<Void, Void, String>
    {
        private String bannerUnitId, interstitialUnitId;

        public SendTask(String bannerUnitId, String interstitialUnitId)
        {
            this.bannerUnitId = bannerUnitId;
            this.interstitialUnitId = interstitialUnitId;
        }

        @Override
        protected String doInBackground(Void... params)
        {
            HashMap<String, String> postData = new HashMap<String, String>();
            // The user id is read from AppPreferences when the task runs, not when it is built.
            postData.put(ApiConstants.USER_UNIQUE_ID_KEY, AppPreferences.getUserId());
            postData.put(ApiConstants.BANNER_UNIT_ID_KEY, bannerUnitId);
            postData.put(ApiConstants.INTERSTITIAL_UNIT_ID_KEY, interstitialUnitId);
            return AppUtils.postJson(ApiConstants.ADD_BONUS_PATH, postData);
        }
    }
}
