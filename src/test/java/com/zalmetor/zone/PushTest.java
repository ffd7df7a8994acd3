/*
 * Drives push notifications end to end under Robolectric. push() builds the broadcast a push
 * delivery uses, lets the app's receiver start GCMIntentService, runs that service to completion
 * and reads back what the notification manager holds. The tests then check the notification's text
 * and the screen and extras its tap intent opens. Both depend on the pushed code and on whether a
 * user id is stored.
 */
package com.zalmetor.zone;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalmetor.zone.activity.HomeActivity;
import com.zalmetor.zone.activity.LoginActivity;
import com.zalmetor.zone.util.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    /** Sends a push to the app as the device does, runs the service its receiver started and returns the one notification it posted, if any. */
    private static Notification push(String... extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing notifications and started services first means what is read afterwards comes
        // only from this push, so a test can call push() several times in a row.
        manager.cancelAll();
        shadowOf(app).clearStartedServices();
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // Extras come as key, value pairs: push("message", "Bonus day", "code", "1") puts message
        // at i = 0 and code at i = 2, so an odd count overruns the array.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast, so the receiver can start the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        IntentService service = Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1).get();
        // IntentService handles intents on its own worker looper, which is read here by reflection
        // and idled so the handler runs before notifications are checked.
        Field looper = IntentService.class.getDeclaredField("mServiceLooper");
        looper.setAccessible(true);
        shadowOf((Looper) looper.get(service)).idle();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0);
    }

    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushPostsItsMessageOpeningTheNotificationsScreen() throws Exception {
        AppPreferences.setUserId("1001");
        Notification notification = push("message", "Bonus day", "code", "1");
        assertEquals("Bonus day", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeActivity.class.getName(), opens(notification).getComponent().getClassName());
        assertEquals("notification", opens(notification).getStringExtra("isFromNotification"));
    }

    @Test
    public void pushCodeAndUserChooseTheScreenAndACodeIsRequired() throws Exception {
        AppPreferences.setUserId("1001");
        assertEquals("wallet", opens(push("message", "Paid", "code", "3")).getStringExtra("isFromNotification"));
        assertEquals(HomeActivity.class.getName(), opens(push("message", "Hello", "code", "2")).getComponent().getClassName());
        // A push without a code posts nothing, so push() returns null here.
        assertNull(push("message", "No code"));
        AppPreferences.setUserId("");
        assertEquals(LoginActivity.class.getName(), opens(push("message", "Hi", "code", "1")).getComponent().getClassName());
    }
}
