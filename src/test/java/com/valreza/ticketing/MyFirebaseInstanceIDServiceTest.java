/*
 * Tests how MyFirebaseInstanceIDService handles tokens and incoming messages, against the StandIn
 * server. Tokens are checked through Utils' saved token and sent flag, through the server's user
 * record, and through the Volley queue counted by queued(). Messages are built as RemoteMessage
 * bundles, and the result is read from the notifications posted to Robolectric's
 * NotificationManager. The pending intent of a posted notification is then fired to check the
 * screen it opens.
 */
package com.valreza.ticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.ui.Upcoming_Booking_Activity;
import com.valreza.ticketing.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Saved prefs, notifications and started activities are all read through this Robolectric
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly created service.
     */
    private final MyFirebaseInstanceIDService service =
            Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();

    /**
     * Returns every notification posted so far in this test, in posting order, as the shadow
     * records it.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * String.valueOf turns a missing text extra into "null" instead of throwing.
     */
    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The requests still out (the queue's filter sees each of them). */
    private static int queued() {
        // A one-element array lets the lambda below change the count.
        int[] queued = {0};
        // The count starts at 0 and only rises, so the filter returns false for every request.
        // Nothing is cancelled; three queued requests simply leave the count at 3.
        Volley_Controller.getInstance().getRequestQueue().cancelAll(request -> ++queued[0] < 0);
        return queued[0];
    }

    @Test
    public void aNewTokenIsKeptAndSentOnceToTheServerWithTheSignedInUser() {
        // With no user signed in, the token is kept and not sent.
        service.onNewToken("token-0");
        // The token is saved even though no user is signed in.
        assertEquals("token-0", Utils.GetUserToken(app));
        assertEquals(0, queued());

        // Saving user 1001 is what makes the next new token go to the server.
        User user = new User();
        user.setPD_Number("1001");
        Utils.SAVE_USER_TO_SHAREDPREFS(app, user);
        // The first record of the server's users is the one the assertion below expects to carry
        // the new token.
        JsonObject serverUser = standIn.server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        service.onNewToken("token-1");
        // Waits for the app's sent flag rather than for the request itself, since the reply
        // handling sets that flag.
        StandIn.await(() -> Utils.isTokenSendToServer(app));
        assertEquals("token-1", serverUser.get("Token").getAsString());

        // The same token again queues no request.
        service.onNewToken("token-1");
        // The flag set above is what lets a repeated token queue nothing.
        assertEquals(0, queued());
    }

    @Test
    public void aCancelledScheduleMessagePostsItsResponseWhoseTapOpensTheBookings() throws Exception {
        // Success "true" with type SCH_CNCL is the pair that leads to a posted notification,
        // unlike type OTHER in the next test.
        Bundle data = new Bundle();
        data.putString("Success", "true");
        data.putString("NotificationType", "SCH_CNCL");
        data.putString("Response", "Your 10:30 bus is cancelled.");
        service.onMessageReceived(new RemoteMessage(data));

        Notification notification = posted().get(0);
        assertEquals("Your 10:30 bus is cancelled.", text(notification));
        // Firing the pending intent makes Robolectric record the started activity on the
        // application's shadow.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Upcoming_Booking_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Your 10:30 bus is cancelled.", opened.getStringExtra("Response"));
        // The default here is true, so the test passes only when isFromMain is put as false
        // explicitly.
        assertFalse(opened.getBooleanExtra("isFromMain", true));
    }

    @Test
    public void aNotificationMessagePostsItsBodyAndOtherDataMessagesPostNothing() {
        Bundle data = new Bundle();
        data.putString("Success", "true");
        data.putString("NotificationType", "OTHER");
        data.putString("Response", "Not for this screen.");
        service.onMessageReceived(new RemoteMessage(data));
        // A data message of another type posts nothing at all.
        assertTrue(posted().isEmpty());

        Bundle notification = new Bundle();
        // Setting gcm.n.e to "1" marks the bundle as a notification message, whose body
        // RemoteMessage reads from gcm.n.body. This bundle has no Success or NotificationType
        // keys.
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.body", "Seats on offer for Lahore.");
        service.onMessageReceived(new RemoteMessage(notification));
        // Index 0 is this message's notification, because the data message above posted none.
        assertEquals("Seats on offer for Lahore.", text(posted().get(0)));
    }
}
