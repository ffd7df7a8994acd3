/*
 * Collects an operator, a mobile number and an amount, validates them and posts a recharge request
 * with the stored user id. The operator list comes from a string array resource and is shown in a
 * spinner. onClick copies the three inputs into fields that RechargeTask reads on its background
 * thread. The task shows a progress while posting. When the reply arrives it clears the number and
 * amount if the flag is "true", then shows the server's message either way.
 */
package com.zalmetor.zone.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends Fragment implements View.OnClickListener {

    Spinner operatorSpinner;
    ListView historyList;
    private Button rechargeButton;
    private LinearLayout mainLayout;
    private EditText mobileNumberInput;
    private EditText amountInput;
    private String[] operators;
    private String selectedOperator = "", mobileNumber = "", amount = "";

    private void initViews(View rootView) {
        mainLayout = rootView.findViewById(R.id.llytMain);
        operatorSpinner = rootView.findViewById(R.id.spinneroperater);
        mobileNumberInput = rootView.findViewById(R.id.etMobileNo);
        amountInput = rootView.findViewById(R.id.etAmount);
        rechargeButton = rootView.findViewById(R.id.btnRecharge);
        historyList = rootView.findViewById(R.id.lv_rechargehistory);
        rechargeButton.setOnClickListener(this);

        // This array feeds the spinner, and its entries are the exact strings later sent as the
        // operator name.
        operators = getResources().getStringArray(R.array.selectNetworksPrepaid);

        AppUtils.applyTypeface(mainLayout);

        // The closed spinner uses the app's own title layout, while the open list uses the
        // platform's standard dropdown row.
        ArrayAdapter<String> operatorAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_title_layout, operators);
        operatorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operatorSpinner.setAdapter(operatorAdapter);
    }

    /**
     * Focus comes first: the window is told to show the keyboard only if the view accepted focus.
     */
    private void showKeyboardFor(View focusedView) {
        if (focusedView.requestFocus()) {
            getActivity().getWindow().
                    setSoftInputMode(WindowManager.
                            LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // This runs on every click, before validation; a failed check below reopens the keyboard
        // on the field that needs fixing.
        AppUtils.hideKeyboard(rechargeButton, getActivity());
        if (v == rechargeButton) {
            // getSelectedItem returns the adapter entry, a String from the resource array, so
            // toString gives the entry's text.
            selectedOperator = operatorSpinner.getSelectedItem().toString();
            mobileNumber = mobileNumberInput.getText().toString();
            amount = amountInput.getText().toString();
            // The checks run in order and stop at the first failure: operator, then empty number,
            // then number length, then empty amount. The placeholder is matched by its exact text,
            // so this check only catches an array entry that reads exactly the same.
            if (selectedOperator.equals("Please Select Operater")) {
                AppUtils.showCustomToast(getString(R.string.plzSelectNetwork));
            } else if (mobileNumber.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_mobileno));
                showKeyboardFor(mobileNumberInput);
            } else if (mobileNumber.length() != 10) {
                AppUtils.showCustomToast(getString(R.string.enter_mobileno10));
                showKeyboardFor(mobileNumberInput);
            } else if (amount.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_amount));
                showKeyboardFor(amountInput);
            } else {
                AppUtils.hideKeyboard(rechargeButton, getActivity());
                // When the network check returns false no task starts, and the entered values stay
                // in the fields.
                if (AppUtils.isNetworkAvailable(getActivity(), true)) {
                    new RechargeTask().execute();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recharge, container, false);
        initViews(rootView);
        return rootView;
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

    private class RechargeTask
            extends AsyncTask<Void, Void, String> {

        protected String sendRecharge(Void... voids) {
            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put(ApiConstants.USER_UNIQUE_ID_KEY, AppPreferences.getUserId());
            // The number is sent under MOBILE_NUMBER_KEY here, whereas the Paytm withdrawal
            // request uses MOBILE_NO_KEY.
            postData.put(ApiConstants.MOBILE_NUMBER_KEY, mobileNumber);
            postData.put(ApiConstants.AMOUNT_KEY, amount);
            postData.put(ApiConstants.OPERATOR_NAME_KEY, selectedOperator);
            return AppUtils.postJson(ApiConstants.RECHARGE_PATH, postData);
        }

        protected void handleResponse(String result) {
            // This goes to AsyncTask's base onPostExecute, not to this class's override, so there
            // is no loop.
            super.onPostExecute(result);
            try {

                // The progress is closed before parsing, so it never outlives the reply, valid or
                // not.
                AppUtils.dismissProgress();
                try {
                    JSONObject rootObject = new JSONObject(result);
                    String flag = rootObject.getString(ApiConstants.FLAG_KEY);
                    // On success both the input fields and their copied values are reset; the
                    // operator selection is kept.
                    if (flag.equals("true")) {
                        mobileNumber="";
                        amount="";
                        mobileNumberInput.setText("");
                        amountInput.setText("");
                    }
                    AppUtils.showCustomToast(rootObject.getString(ApiConstants.MESSAGE_KEY));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply is not JSON or lacks the flag or message key.
                    AppUtils.showCustomToast(getString(R.string.request_failed));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return sendRecharge(voids);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }
    }

}
