/*
 * Launch screen that rolls the daily task counter, loads remote config and, on Android 6 and
 * later, asks for phone-state, storage and package-install permissions. It then posts the stored
 * user id to a config endpoint. The reply may set the maximum ad clicks and the ads-disabled flag.
 * After any reply, proceed opens HomeActivity when a user id is stored or LoginActivity when it is
 * not, and finishes the splash. proceed acts only once permissionsGranted is true. The config
 * request starts either in onCreate below Android 6 or after a grant in
 * onRequestPermissionsResult.
 */
package com.zalmetor.zone.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import com.sdk.helper.ActivityHelper;
import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Boxed but initialised to false, so proceed can unbox it; proceed does nothing until this
     * turns true.
     */
    private Boolean permissionsGranted = false;
    private static final int PERMISSION_REQUEST_CODE = 1990;


    private void proceed() {
        if (permissionsGranted) {
            try {
                Intent intent;
                // The choice rests only on whether a user id is stored: empty goes to login,
                // anything else goes to home. An exception while starting is printed and the
                // splash stays open.
                if (AppPreferences.getUserId().isEmpty()) {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), HomeActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three already granted sets the flag. A rationale wanted for all three also sets the flag
     * without asking. Otherwise the system dialog asks for all three under
     * PERMISSION_REQUEST_CODE. For example, if only storage is missing and was never refused, the
     * last branch runs and asks for all three.
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.INSTALL_PACKAGES)
                == PackageManager.PERMISSION_GRANTED) {
            permissionsGranted = true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INSTALL_PACKAGES)) {
            permissionsGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INSTALL_PACKAGES,
            }, PERMISSION_REQUEST_CODE);
        }
    }

    public void showDialog(Activity activity, String title, String msg) {
       AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog cannot be dismissed by back or by an outside tap. OK finishes this splash
        // activity, not the activity passed in.
        builder.setMessage(msg).setCancelable(false).setTitle(title)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key has day precision, so the first launch on a new calendar day stores it and
        // resets the task count to "1". Later launches that day leave both unchanged.
        String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!currentDate.equals(AppPreferences.getTaskDate())) {
            AppPreferences.setTaskDate(currentDate);
            AppPreferences.setTaskCount("1");
        }
        AppUtils.installedFromStore = AppUtils.isInstalledFromStore(this);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Offline launches skip ActivityHelper.init and the remote-config fetch.
        if (AppUtils.isNetworkAvailable(SplashActivity.this, true)) {
            ActivityHelper.init(this);
            AppUtils.fetchRemoteConfig();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            // Below Android 6, permissions are granted at install, so the flag is set and the
            // config request starts without a network check.
            permissionsGranted = true;
            ConfigTask task = new ConfigTask();
            task.execute(new Void[0]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result, READ_PHONE_STATE, is checked, so granting that one alone
                // counts as granted. Without a network nothing more happens here and the splash
                // stays up. A refusal asks again for all three straight away.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = true;
                    if (AppUtils.isNetworkAvailable(SplashActivity.this, true)) {
                        ConfigTask configTask = new ConfigTask();
                        configTask.execute(new Void[0]);
                    }
                } else {
                    permissionsGranted = false;
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INSTALL_PACKAGES,
                    }, PERMISSION_REQUEST_CODE);
                }
        }
    }

    private class ConfigTask extends AsyncTask {

        protected String fetchConfig(Void... params) {
            HashMap<String, String> jsonKeyPair = new HashMap<String, String>();
            jsonKeyPair.put(ApiConstants.USER_UNIQUE_ID_KEY, AppPreferences.getUserId());
            return AppUtils.postJson(ApiConstants.ANDROID_DATA_PATH, jsonKeyPair);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchConfig((Void[]) params);
        }

        /**
         * Navigation happens whether status is "true" or not, and also when the reply is
         * malformed, lacks the status or has a non-numeric MAX_AD_CLICK.
         */
        protected void handleConfigResponse(String result) {
            super.onPostExecute(result);
            try {
                try {
                    JSONObject jObject = new JSONObject(result);
                    String response = jObject.getString(ApiConstants.FLAG_KEY);
                    if (response.equals("true")) {
                        if (jObject.has(ApiConstants.MAX_CLICK_KEY)) {
                            // The value is read as a string and then parsed, so both "5" and 5
                            // store 5. A value like "abc" throws NumberFormatException, which the
                            // outer catch turns into navigation.
                            AppPreferences.setMaxAdClick(Integer.valueOf(jObject.getString(ApiConstants.MAX_CLICK_KEY)));
                        }

                        // org.json's getBoolean accepts a boolean or the strings "true" and
                        // "false". The flag keeps its current value when the key is absent.
                        if (jObject.has(ApiConstants.BLOCK_STATUS_KEY))
                            AppUtils.adsDisabled = jObject.getBoolean(ApiConstants.BLOCK_STATUS_KEY);
                        proceed();
                    } else {
                        proceed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    proceed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                proceed();
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            handleConfigResponse((String) o);
        }
    }
}
