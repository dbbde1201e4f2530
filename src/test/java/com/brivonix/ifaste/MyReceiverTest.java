/*
 * Sends the alarm broadcast with a text and ringtone 2, then checks the notification it posts: its
 * text, its sound resource, and that tapping it starts MainActivity.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    @Test
    public void anAlarmPostsANotificationThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, MyReceiver.class).putExtra("Text", "Snart iftar").putExtra("Ringtone", 2));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // the notification manager holds anything.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Snart iftar", notification.extras.getString(Notification.EXTRA_TEXT));
        // Ringtone 2 is expected to select the raw resource faste2 in the app's own package.
        assertEquals("android.resource://com.brivonix.ifaste/raw/faste2", notification.sound.toString());
        // Sending the pending intent records the started activity on the shadow application, which
        // is read next.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
