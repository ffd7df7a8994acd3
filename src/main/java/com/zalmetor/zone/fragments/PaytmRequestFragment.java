/*
 * Collects a mobile number and an amount and posts them as a withdrawal request, with the wallet
 * name fixed to "Paytm". A click on the button or on its surrounding layout runs onClick. onClick
 * copies both inputs into the mobileNumber and amount fields, checks that neither is empty and, if
 * the network is up, starts PaytmRequestTask. The task reads those two fields on a background
 * thread and posts them with the stored user id. Back on the main thread it clears the inputs when
 * the reply's flag is "true" and shows the reply's message either way.
 */
package com.zalmetor.zone.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaytmRequestFragment extends Fragment implements View.OnClickListener {

    private Button submitButton;
    private LinearLayout mainLayout, submitButtonLayout;
    private EditText mobileNumberInput, amountInput;
    private String mobileNumber = "", amount = "";

    private void initViews(View view) {
        mainLayout = view.findViewById(R.id.llytMain);
        submitButtonLayout = view.findViewById(R.id.llytPaytmRequestBtn);
        mobileNumberInput = view.findViewById(R.id.etMobileNo);
        amountInput = view.findViewById(R.id.etAmount);
        submitButton = view.findViewById(R.id.btnPaytmRequest);
        // Both the button and the layout that wraps it send clicks to onClick, which accepts
        // either one as the submit view.
        submitButton.setOnClickListener(this);
        submitButtonLayout.setOnClickListener(this);
        AppUtils.applyTypeface(mainLayout);
    }

    /**
     * Focus is requested first, and the window is told to keep the soft keyboard visible only if
     * the view actually took focus; otherwise the keyboard is left as it is.
     */
    private void showKeyboardFor(View focusedView) {
        if (focusedView.requestFocus()) {
            getActivity().getWindow().
                    setSoftInputMode(WindowManager.
                            LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void onSpinnerItemSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before validation runs; a failed check below then
        // reopens it on the field that needs fixing, through showKeyboardFor.
        AppUtils.hideKeyboard(submitButton, getActivity());

        if (v == submitButton || v == submitButtonLayout) {

            // The values go into fields instead of being passed to the task because
            // PaytmRequestTask reads them later, in doInBackground; they hold the text as it was
            // at the moment of the click. Only emptiness is checked, so a single space passes as a
            // mobile number or an amount.
            amount = amountInput.getText().toString();
            mobileNumber = mobileNumberInput.getText().toString();
            if (mobileNumber.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_mobileno));
                showKeyboardFor(mobileNumberInput);
            } else if (amount.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_amount));
                showKeyboardFor(amountInput);
            } else {
                AppUtils.hideKeyboard(submitButton, getActivity());
                // The true argument is passed straight to isNetworkAvailable; when it returns
                // false no request starts and the entered text stays in the fields.
                if (AppUtils.isNetworkAvailable(getActivity(), true)) {
                    new PaytmRequestTask().execute();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paytm_request, container, false);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shouldShowAd is a static flag shared with the other fragments. It is set on each resume
        // and cleared when this fragment is destroyed.
        AppUtils.shouldShowAd = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.shouldShowAd = true;
    }

    private class PaytmRequestTask
            extends AsyncTask<Void, Void, String> {

        protected String sendRequest(Void... voids) {
            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put(ApiConstants.USER_UNIQUE_ID_KEY, AppPreferences.getUserId());
            postData.put(ApiConstants.WALLET_NAME_KEY, "Paytm");
            postData.put(ApiConstants.MOBILE_NO_KEY, mobileNumber);
            postData.put(ApiConstants.AMOUNT_KEY, amount);
            // Runs on the background thread; the string returned here becomes the result handed to
            // onPostExecute.
            return AppUtils.postJson(ApiConstants.WALLET_WITHDRAWAL_PATH, postData);
        }

        protected void handleResponse(String result) {
            // This calls AsyncTask's own onPostExecute, not the override below, so it does not
            // loop back into handleResponse.
            super.onPostExecute(result);
            try {
                // The progress shown in onPreExecute is dismissed before parsing, so it closes
                // even when the reply is not valid JSON.
                AppUtils.dismissProgress();

                try {
                    JSONObject rootObject = new JSONObject(result);
                    String flag = rootObject.getString(ApiConstants.FLAG_KEY);
                    // Only the exact string "true" counts as success, and the inputs are cleared
                    // only then; the message toast appears for both outcomes. If the flag or
                    // message key is missing, getString throws JSONException, the trace is printed
                    // and no toast appears.
                    if (flag.equals("true")) {
                        mobileNumberInput.setText("");
                        amountInput.setText("");
                    }
                    AppUtils.showCustomToast(rootObject.getString(ApiConstants.MESSAGE_KEY));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return sendRequest(voids);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the progress is on
            // screen before the post begins.
            AppUtils.showProgress(getActivity());
        }
    }

}
