/*
 * Login screen that checks the mobile number and password on the device, then posts them from a
 * background AsyncTask and acts on the JSON reply. onClick validates in a fixed order and stops at
 * the first problem with a toast and focus on that field. Only a complete form with network
 * available starts LoginTask. LoginTask reads the mobileNumber and password fields, which onClick
 * sets just before starting it. When the reply's flag is "true", the user's data and id go into
 * AppPreferences and home replaces this screen; otherwise the server's message, or a generic
 * failure toast, is shown.
 */
package com.zalmetor.zone.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login form. A successful login stores the user's details and id and opens HomeActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mobileInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView registerLink;
    private LinearLayout mainLayout;
    /**
     * These are set in onClick and read by LoginTask on its worker thread. They start as "" so
     * they are never null.
     */
    private String mobileNumber = "";
    private String password = "";

    /**
     * requestFocus returns false when the view cannot take focus, and the keyboard mode is then
     * left unchanged.
     */
    private void focusField(View view) {
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initViews() {
        mainLayout = findViewById(R.id.llytMain);
        mobileInput = findViewById(R.id.etMobileNo);
        passwordInput = findViewById(R.id.etPassword);
        loginButton = findViewById(R.id.btnLogin);
        registerLink = findViewById(R.id.tvRegister);

        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        AppUtils.applyTypeface(mainLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppUtils.loadBanner(findViewById(R.id.banner), getApplicationContext());
        initViews();
        setTitle(getString(R.string.Login));
    }

    @Override
    public void onClick(View v) {
        // Same order and messages as the registration form.
        if (v == loginButton) {
            // Only the number is trimmed, and the password is taken exactly as typed. For example,
            // " 9000000001 " passes the 10-character check, while a password of one space is not
            // empty and is sent.
            mobileNumber = mobileInput.getText().toString().trim();
            password = passwordInput.getText().toString();
            if (mobileNumber.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_mobileno));
                focusField(mobileInput);
            } else if (mobileNumber.length() != 10) {
                AppUtils.showCustomToast(getString(R.string.enter_mobileno10));
                focusField(mobileInput);
            } else if (password.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_password));
                focusField(passwordInput);
            } else {
                AppUtils.hideSoftKeyboard(loginButton, LoginActivity.this);
                // When no network is reported, nothing is sent.
                if (AppUtils.isNetworkAvailable(LoginActivity.this, true)) {
                    new LoginTask().execute();
                }
            }
        }
    }

    /**
     * As an inner class, the task reads the form values from the enclosing activity and shows
     * progress and toasts on it.
     */
    private class LoginTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(LoginActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The authentication body holds the trimmed mobile number and the raw password.
            HashMap<String, String> jsonKeyPair = new HashMap<String, String>();
            jsonKeyPair.put(ApiConstants.MOBILE_NO_KEY, mobileNumber);
            jsonKeyPair.put(ApiConstants.USER_PASSWORD_KEY, password);
            return AppUtils.postJson(ApiConstants.AUTHENTICATION_PATH, jsonKeyPair);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Progress is dismissed before parsing so it closes on every outcome, including a JSON
            // error.
            AppUtils.dismissProgress();
            try {
                // An empty or non-JSON reply throws JSONException here, which leads to the
                // request_failed toast.
                JSONObject jObject = new JSONObject(result);
                // Any flag value other than "true" takes the error branch, which shows the
                // server's message.
                if (jObject.getString(ApiConstants.FLAG_KEY).equals("true")) {
                    JSONObject data = jObject.getJSONObject(ApiConstants.DATA_KEY);
                    // The whole data object is kept as JSON text and the unique id is stored
                    // separately. The tests read the referral code back out of these details.
                    AppPreferences.setUserDetails(data.toString());
                    AppPreferences.setUserId(data.getString(ApiConstants.USER_UNIQUE_ID_KEY));
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    // CLEAR_TOP removes activities above an existing HomeActivity in the task, and
                    // finish() then drops this login screen so Back does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    AppUtils.showCustomToast(jObject.getString(ApiConstants.MESSAGE_KEY));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showCustomToast(getString(R.string.request_failed));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
