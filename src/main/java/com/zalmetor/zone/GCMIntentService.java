/*
 * Receives push messages through the GCM client base service and turns each one into a system
 * notification that opens the login or home screen when tapped. onMessage and onDeletedMessages
 * both lead to showNotification. It builds the target Intent, wraps it in a PendingIntent and
 * posts it with default sound and vibration. The registration and error callbacks only log.
 */
package com.zalmetor.zone;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.zalmetor.zone.activity.LoginActivity;
import com.zalmetor.zone.activity.HomeActivity;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        // The sender id that the base GCM service registers against comes from AppUtils.
        super(AppUtils.gcmSenderId);
    }

    /**
     * Codes "1" and "3" pass "notification" or "wallet" as isFromNotification to HomeActivity, and
     * any other code opens HomeActivity as it is. A user with no stored id always gets
     * LoginActivity, whatever the code.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(Context context, String message,String code) {
        // nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998. A fresh id for each
        // message keeps several notifications listed instead of replacing one another, though two
        // messages can still draw the same id.
        int notificationId = new Random().nextInt(8999) + 1000;

        Intent intent = null;
        try {
            if (AppPreferences.getUserId().isEmpty()){
                intent = new Intent(this.getApplicationContext(), LoginActivity.class);
            }
            else{
                if (code.equals("1")){
                    intent = new Intent(this.getApplicationContext(), HomeActivity.class);
                    intent.putExtra("isFromNotification","notification");
                }
                else if (code.equals("3")){
                    intent = new Intent(this.getApplicationContext(), HomeActivity.class);
                    intent.putExtra("isFromNotification","wallet");
                }
                else {
                    intent = new Intent(this.getApplicationContext(), HomeActivity.class);
                }
            }
            // CLEAR_TOP brings an already running instance of the target activity to the top and
            // closes the activities stacked above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Every notification uses request code 100. With FLAG_CANCEL_CURRENT, a new PendingIntent
        // replaces any matching one that already exists, so the newest extras are the ones
        // delivered.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context);

        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                .setTicker(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message);
        Notification n = builder.build();

        // The defaults are OR-ed in after build, which adds system vibration and sound without
        // clearing other default flags.
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.defaults |= Notification.DEFAULT_SOUND;

        notificationManager.notify(notificationId, n);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.e(TAG, "Received deleted messages notification");

        // Uses the app name as the text and code 1, so a signed-in user lands on the home screen
        // with the notification extra.
        showNotification(context, context.getString(R.string.app_name),"1");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.e(TAG, "Received message");
        // A notification is posted only when both the message and code extras are present; a
        // message without a code is logged and dropped.
        if(intent.getExtras().containsKey("message")){
            if (intent.getExtras().containsKey("code")){
                showNotification(context, intent.getExtras().getString("message"),intent.getExtras().getString("code"));
            }
        }
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.e(TAG, "Received Recoverable Error: " + errorId);
        // Returns the base class's decision on whether to retry.
        return super.onRecoverableError(context, errorId);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.e(TAG, "Received error: " + errorId);
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        Log.e(TAG, "Device registered");
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        Log.e(TAG, "Device unregistered");
    }

}
