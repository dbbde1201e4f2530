/*
 * Checks the messaging service's logging: it creates the service under Robolectric, feeds it one
 * push message and then one new token, and compares every message logged under its tag, in order,
 * with five expected strings.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void logsAPushMessageAndANewToken() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The sender, a one-entry data map and a notification body each give one expected line,
        // and the map prints as {dag=3}.
        service.onMessageReceived(new RemoteMessage("123456", Collections.singletonMap("dag", "3"),
                new RemoteMessage.Notification("Ramadan Mubarak")));
        service.onNewToken("token-1");
        List<String> logged = new ArrayList<>();
        // Only the message texts are collected, so log priority plays no part in the comparison.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMsgService")) logged.add(item.msg);
        assertEquals(Arrays.asList("From: 123456", "Message data payload: {dag=3}",
                "Message Notification Body: Ramadan Mubarak", "Refreshed token: token-1",
                "sendRegistrationTokenToServer(token-1)"), logged);
    }
}
