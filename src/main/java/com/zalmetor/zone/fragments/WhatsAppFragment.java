/*
 * Shows a phone number fetched from the server and lets the user copy it or open a messaging chat
 * with it, with an optional native ad above. In onCreate, when a network is available,
 * NumberFetchTask posts the stored user id, parses the JSON reply and, if its flag is "true",
 * keeps the data field in number and shows it in numberText. setupViews finds the widgets, makes
 * this fragment the click listener for both buttons and loads the ad when an ad unit id is stored.
 * The static AppUtils.shouldShowAd flag is set on resume and cleared on destroy.
 */
package com.zalmetor.zone.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsAppFragment extends Fragment implements View.OnClickListener
{
    private LinearLayout mainLayout;
    /**
     * Stays "" until a reply with flag "true" arrives, and onClick ignores both buttons while it
     * is empty.
     */
    private String number = "";
    private TextView numberText;
    private ImageButton copyButton, whatsAppButton;
    private ClipboardManager clipboard;
    private ClipData clipData;

    private LinearLayout nativeAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (AppUtils.isNetworkAvailable(getActivity(), true))
            new NumberFetchTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_whatsapp, container, false);
        setupViews(view);
        loadNativeAd();
        return view;
    }

    private void loadNativeAd()
    {
        if (!AppPreferences.getNnPref().isEmpty())
        {
            // Clearing first means a second call, as setupViews and onCreateView both make,
            // replaces the ad view instead of adding another.
            nativeAdLayout.removeAllViews();
            NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            adView.setAdSize(new AdSize(280, 150));
            nativeAdLayout.addView(adView);
            // The unit id is set before loadAd, which needs it to request an ad.
            adView.setAdUnitId(AppPreferences.getNnPref());
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    private void setupViews(View view)
    {
        clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        nativeAdLayout = view.findViewById(R.id.llytNativeAd);
        mainLayout = view.findViewById(R.id.llytMain);
        numberText = view.findViewById(R.id.tvWhatsAppNo);
        copyButton = view.findViewById(R.id.ibtnCopy);
        whatsAppButton = view.findViewById(R.id.ibtnWhatsApp);
        loadNativeAd();
        copyButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);

        AppUtils.applyTypeface(mainLayout);

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so only the network post happens off the UI thread.
     */
    private class NumberFetchTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params)
        {
            return requestNumber(params);
        }

        @Override
        protected void onPostExecute(String result)
        {
            handleResponse(result);
        }

        protected String requestNumber(Void... params)
        {
            String userId = AppPreferences.getUserId();
            HashMap<String, String> postParams = new HashMap<String, String>();
            postParams.put(ApiConstants.USER_UNIQUE_ID_KEY, userId);
            return AppUtils.postJson(ApiConstants.GET_WHATSAPP_PATH, postParams);
        }

        protected void handleResponse(String result)
        {
            super.onPostExecute(result);
            try
            {
                // The progress indicator is dismissed before parsing, so it closes even when the
                // reply is not valid JSON.
                AppUtils.dismissProgress();
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException for a missing field, caught below with number
                    // left unchanged; Android's JSONObject coerces a boolean true to "true", so
                    // both a string and a boolean flag pass the check.
                    String flag = jsonObject.getString(ApiConstants.FLAG_KEY);
                    if (flag.equals("true"))
                    {
                        number = jsonObject.getString(ApiConstants.DATA_KEY);
                        numberText.setText(number);
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == whatsAppButton)
        {
            if (!number.isEmpty())
            {
                Uri uri = Uri.parse("smsto:" + number);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                i.putExtra("sms_body", "");
                // Restricts the smsto intent to that single package, so no chooser listing other
                // messaging apps appears.
                i.setPackage("com.whatsapp");
                startActivity(i);
            }
        } else if (v == copyButton)
        {
            if (!number.isEmpty())
            {
                clipData = ClipData.newPlainText("text", number);
                clipboard.setPrimaryClip(clipData);
                AppUtils.showCustomToast("Copy to Chipboard.");
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Cleared only in onDestroy, not onPause, so the flag stays true while the fragment is
        // stopped but still alive.
        AppUtils.shouldShowAd = true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppUtils.shouldShowAd = false;
    }
}
