/*
 * Collects the mobile number, referral code, name and password, checks them in a fixed order, and
 * posts them with the device ids and a GCM token to the register endpoint. On each resume it
 * ensures a GCM token is known, fetching one in the background when the stored one is empty. It
 * also reads the device ids and asks for READ_PHONE_STATE if that read fails and the user has not
 * already refused. imei, imei2 and gcmToken are filled by these lifecycle steps and read later by
 * RegisterTask when it builds the request. A server status of "true" closes the screen.
 */
package com.zalmetor.zone.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code handed to the Play Services error dialog that checkPlayServices shows.
     */
    private static final int PLAY_SERVICES_REQUEST_CODE = 9000;
    //cloud message
    private GoogleCloudMessaging gcmInstance;
    private EditText mobileInput;
    private EditText referralInput;
    private EditText nameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button registerButton;
    private TextView loginLink;
    private ImageButton referralCodeButton;
    private String fullName;
    private String mobileNumber;
    private String referralCode;
    private String password;
    private String confirmPassword;
    private LinearLayout mainLayout;
    //cloud message
    private String gcmToken;
    //phone state reading
    private String imei;
    private String imei2;
    private String pendingValue;
    private LinearLayout registerLayout;
    /**
     * Boxed and null at first; readDeviceIds assigns it in both branches of its first try before
     * unboxing it at the permission check.
     */
    private Boolean permissionGranted;
    /**
     * Stays false until the first refusal reaches onRequestPermissionsResult.
     */
    private boolean permissionDenied;

    /**
     * Text fields start as empty strings, not null, so RegisterTask sends empty values until they
     * are filled in. A device-id read can still store null in imei or imei2.
     */
    public RegisterActivity() {
        fullName = "";
        mobileNumber = "";
        referralCode = "";
        password = "";
        confirmPassword = "";
        imei = "";
        imei2 = "";
        //cloud message
        gcmToken = "";
        pendingValue = "";
    }

    /**
     * The keyboard is forced visible only when requestFocus succeeds; a field that cannot take
     * focus leaves the input mode unchanged.
     */
    private void focusField(View view) {
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void closeScreen() {
        finish();
    }

    private void initViews() {
        mobileInput = findViewById(R.id.etMobileNo);
        loginLink = findViewById(R.id.tvLogin);
        referralInput = findViewById(R.id.etReferralCode);
        mainLayout = findViewById(R.id.llytMain);
        registerLayout = findViewById(R.id.llytRegister);
        nameInput = findViewById(R.id.etName);
        passwordInput = findViewById(R.id.etPassword);
        confirmPasswordInput = findViewById(R.id.etConfirmPassword);
        registerButton = findViewById(R.id.btnRegister);
        referralCodeButton = findViewById(R.id.ibtnCode);

        registerButton.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        referralCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever was typed with the fixed RefrellCode string resource.
                referralInput.setText(getString(R.string.RefrellCode));
            }
        });

        AppUtils.applyTypeface(mainLayout);
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
                // If a LoginActivity already sits below this screen in the task, CLEAR_TOP
                // finishes everything above it, this screen included. Otherwise a new login screen
                // is stacked on top.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
            }
        });
    }

    private boolean checkPlayServices() {
        // Any result other than SUCCESS returns false. A user-recoverable one, such as an outdated
        // Play Services, also shows the system resolution dialog first.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_REQUEST_CODE).show();
            }
            return false;
        }
        return true;
    }

    private void fetchGcmToken() {
        // register() does network I/O, so it runs off the main thread and writes the shared
        // gcmToken field from there. The token is saved only when it is non-empty and not the
        // literal "null". An IOException leaves gcmToken and the stored id unchanged, so the next
        // onResume sees an empty stored id and tries again.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    if (gcmInstance == null) {
                        gcmInstance = GoogleCloudMessaging.getInstance(RegisterActivity.this);
                    }
                    gcmToken = gcmInstance.register(AppUtils.gcmSenderId);
                    if (!gcmToken.isEmpty() && !gcmToken.equals("null")) {
                        AppPreferences.setGcmId(gcmToken);
                    }
                } catch (IOException e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String response) {
            }
        }.execute(null, null, null);
    }

    @TargetApi(23)
    private void readDeviceIds() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // A failure here, such as a SecurityException while READ_PHONE_STATE is not granted,
            // marks the permission as not granted.
            imei = telephonyManager.getDeviceId();
            permissionGranted = true;
        } catch (Exception e) {
            e.printStackTrace();
            permissionGranted = false;
        }
        try {
            // A null imei, as on a device without telephony, is read again from the slots like an
            // empty one.
            if (TextUtils.isEmpty(imei) || TextUtils.isEmpty(imei2)) {
                // getPhoneCount and the per-slot getDeviceId(int) exist only from API 23. On older
                // systems the NoClassDefFoundError and NoSuchMethodError catches keep the single
                // id already read.
                try {
                    TelephonyManager telephonyInfo = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    Log.e("Mobile", "Single or Dula Sim " + telephonyInfo.getPhoneCount());
                    try {
                        // With two slots both ids are read. Otherwise slot 0 overwrites imei and
                        // imei2 keeps its earlier value, which starts empty. On a single-SIM phone
                        // imei2 therefore stays empty, and this block runs again on every resume.
                        if (telephonyInfo.getPhoneCount() == 2) {
                            imei = telephonyInfo.getDeviceId(0);
                            imei2 = telephonyInfo.getDeviceId(1);
                        } else {
                            imei = telephonyInfo.getDeviceId(0);
                        }

                        Log.e("Mobile imei", "Single 1 " + imei);
                        Log.e("Mobile imei", "Single 2 " + imei2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            permissionGranted = false;
            e.printStackTrace();
        }
        // The request is sent only when a read above failed and no refusal has been recorded.
        if (!permissionGranted && !permissionDenied) {
            requestPhonePermission();
        }
    }

    public void setupDeviceInfo() {
        //configure gcm id
        if (checkPlayServices()) {
            gcmInstance = GoogleCloudMessaging.getInstance(this);
            gcmToken = AppPreferences.getGcmId();
            // A stored id is reused. Only an empty one starts the background fetch, so a form
            // submitted before that fetch finishes sends an empty token.
            if (gcmToken.isEmpty()) {
                fetchGcmToken();
            }
        }
    }

    public void requestPhonePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_PHONE_STATE,
        }, 100);
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }


    @Override
    public void onClick(View v) {
        // Either the button or its surrounding layout submits the form. Checks stop at the first
        // failure, which shows a toast and focuses that field, in this order: empty mobile, mobile
        // not exactly 10 characters, empty referral, empty name, empty password, empty
        // confirmation, mismatch. For example, mobile "98765" fails at the length check even when
        // every other field is filled. Passwords are not trimmed, so " abc" and "abc" count as
        // different.
        if (v == registerButton || v == registerLayout) {
            mobileNumber = mobileInput.getText().toString().trim();
            referralCode = referralInput.getText().toString().trim();
            fullName = nameInput.getText().toString().trim();
            password = passwordInput.getText().toString();
            confirmPassword = confirmPasswordInput.getText().toString();
            if (mobileNumber.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_mobileno));
                focusField(mobileInput);
            } else if (mobileNumber.length() != 10) {
                AppUtils.showCustomToast(getString(R.string.enter_mobileno10));
                focusField(mobileInput);
            } else if (referralCode.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_referralcode));
                focusField(referralInput);
            } else if (fullName.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_name));
                focusField(nameInput);
            } else if (password.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_password));
                focusField(passwordInput);
            } else if (confirmPassword.isEmpty()) {
                AppUtils.showCustomToast(getString(R.string.enter_confirm_password));
                focusField(confirmPasswordInput);
            } else if (!password.equals(confirmPassword)) {
                AppUtils.showCustomToast(getString(R.string.pass_match));
                focusField(confirmPasswordInput);
            } else {
                AppUtils.hideSoftKeyboard(registerButton, RegisterActivity.this);
                // The keyboard is hidden even when the network check fails, and the request starts
                // only when it passes.
                if (AppUtils.isNetworkAvailable(RegisterActivity.this, true)) {
                    RegisterTask task = new RegisterTask();
                    task.execute(new Void[0]);
                }
            }
        }
    }

    @TargetApi(23)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AppUtils.loadBanner(findViewById(R.id.banner), getApplicationContext());
        initViews();
        setTitle(getString(R.string.Register));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                closeScreen();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Only the first result is checked. A grant re-reads the ids. A denial is kept, so
                // the ids are not asked for again while this screen lives.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    readDeviceIds();
                } else {
                    permissionGranted = false;
                    permissionDenied = true;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Both calls run before super.onResume on every return to this screen, including after the
        // permission dialog closes, so the token and ids are checked again each time.
        setupDeviceInfo();
        readDeviceIds();
        super.onResume();
    }

    /**
     * Declared with raw types, so doInBackground and onPostExecute take Object and cast it. The
     * String reply from postJson reaches onRegisterResult unchanged. The form values it sends are
     * the ones onClick stored just before execute.
     */
    private class RegisterTask extends AsyncTask {

        protected String registerUser(Void... params) {
            HashMap<String, String> jsonKeyPair = new HashMap<String, String>();
            jsonKeyPair.put(ApiConstants.IMEI_KEY, imei);
            jsonKeyPair.put(ApiConstants.IMEI2_KEY, imei2);
            jsonKeyPair.put(ApiConstants.NAME_KEY, fullName);
            jsonKeyPair.put(ApiConstants.USER_PASSWORD_KEY, password);
            jsonKeyPair.put(ApiConstants.REFERRAL_CODE_KEY, referralCode);
            jsonKeyPair.put(ApiConstants.MOBILE_NO_KEY, mobileNumber);
            jsonKeyPair.put(ApiConstants.GCM_ID_KEY, gcmToken);
            jsonKeyPair.put(ApiConstants.PENDING_VALUE_KEY, pendingValue);
            return AppUtils.postJson(ApiConstants.REGISTER_PATH, jsonKeyPair);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(RegisterActivity.this);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return registerUser((Void[]) params);
        }

        protected void onRegisterResult(String result) {
            super.onPostExecute(result);
            AppUtils.dismissProgress();
            try {
                // Success requires status to be the string "true". The server message is toasted
                // either way. A body that is not JSON, or lacks status or message, shows a failure
                // toast and leaves the form open with the progress already dismissed.
                JSONObject jObject = new JSONObject(result);
                String response = jObject.getString(ApiConstants.FLAG_KEY);
                if (response.equals("true")) {
                    AppUtils.showCustomToast(jObject.getString(ApiConstants.MESSAGE_KEY));
                    AppUtils.loadInterstitial(RegisterActivity.this);
                    RegisterActivity.this.finish();
                } else {
                    AppUtils.showCustomToast(jObject.getString(ApiConstants.MESSAGE_KEY));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showCustomToast(getString(R.string.request_failed));
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            onRegisterResult((String) o);
        }
    }
}
