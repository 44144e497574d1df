/*
 * Robolectric tests of the push flow that feed FcmIntentService messages and check what it leaves
 * behind: the pushMessage preference, the one posted notification, and the intent its tap fires.
 * The last test starts the local PushServer, triggers onTokenRefresh and waits for the token to
 * arrive.
 */
package com.rallalia.mobappcreator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.rallalia.mobappcreator.FCM.FcmIntentService;
import com.rallalia.mobappcreator.FCM.FcmListenerService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PushServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final FcmIntentService service = Robolectric.setupService(FcmIntentService.class);

    /**
     * Delivers one message and requires exactly one notification afterwards, so every later
     * message must replace the earlier notification instead of adding another.
     */
    private Notification receive(String message) {
        service.onMessageReceived(new RemoteMessage(Map.of("message", message)));
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getNotification(0);
    }

    private Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageIsStoredAndShownAsTheOneNotification() {
        // A message with no data goes first, and the size check in receive then requires that it
        // posted no notification of its own.
        service.onMessageReceived(new RemoteMessage(Map.of()));
        receive("first");
        Notification notification = receive("second");
        assertEquals("second", service.getSharedPreferences("mobappcreator_store", 0).getString("pushMessage", null));
        assertEquals("messages_channel", notification.getChannelId());
        assertEquals("second", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), tap(notification).getComponent().getClassName());
    }

    @Test
    public void tappingTheNotificationShowsTheLatestMessage() {
        var controller = Robolectric.buildActivity(MainActivity.class, tap(receive("first"))).setup();
        TextView view = (TextView) shadowOf(controller.get()).getContentView();
        assertEquals("first", view.getText().toString());
        // Pausing and then resuming with the new intent makes onResume reread the preference,
        // while the activity and its view stay the same objects.
        controller.pause().newIntent(tap(receive("second"))).resume();
        assertEquals("second", view.getText().toString());
    }

    @Test
    public void newTokenReachesThePushServer() throws Exception {
        PushServer.main(null);
        Robolectric.setupService(FcmListenerService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        // Registration runs on its own thread, so this polls up to 100 times at 50 ms, about five
        // seconds, before the final check.
        for (int i = 0; i < 100 && !PushServer.tokens.contains(token); i++) {
            Thread.sleep(50);
        }
        assertEquals(List.of(token), PushServer.tokens);
    }
}
