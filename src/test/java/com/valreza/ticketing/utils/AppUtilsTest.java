/*
 * Robolectric tests that AppUtils.saveAndShowMessage adds each message, with its booking number,
 * to the list that Utils.getMessageList returns and posts a notification with its text, and that
 * an empty text does neither. The shown helper hands StandIn.await a check that gives the parsed
 * list only when the count and the single posted notification's text both match, and null
 * otherwise.
 */
package com.valreza.ticketing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.valreza.ticketing.StandIn;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The stored messages, once there are count of them and the notification shows the last one. */
    private JSONArray shown(int count, String text) {
        return StandIn.await(() -> {
            try {
                // A null stored list becomes the text "null", which JSONArray rejects; the catch
                // then gives null, the same result as a list that is not ready yet.
                JSONArray list = new JSONArray(String.valueOf(Utils.getMessageList(app)));
                // Exactly one notification must be posted, so the second save's notification has
                // to replace the first rather than sit beside it.
                return list.length() == count && posted().size() == 1 && text.equals(
                        String.valueOf(posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT))) ? list : null;
            } catch (Exception e) {
                return null;
            }
        });
    }

    @Test
    public void twoMessagesAreStoredInOrderWithTheirBookingsAndShown() throws Exception {
        AppUtils.saveAndShowMessage(app, "Booking 77 is confirmed.", "77");
        // The first message must be shown before the second is saved, which fixes their order in
        // the list as 77 then 78.
        shown(1, "Booking 77 is confirmed.");
        AppUtils.saveAndShowMessage(app, "Booking 78 is confirmed.", "78");
        JSONArray list = shown(2, "Booking 78 is confirmed.");

        assertEquals("Booking 77 is confirmed.", list.getJSONObject(0).getString("Message"));
        assertEquals("77", list.getJSONObject(0).getString("BookingNo"));
        assertEquals("Booking 78 is confirmed.", list.getJSONObject(1).getString("Message"));
        assertEquals("78", list.getJSONObject(1).getString("BookingNo"));
    }

    @Test
    public void anEmptyTextStoresAndShowsNothing() {
        AppUtils.saveAndShowMessage(app, "", "77");
        assertNull(Utils.getMessageList(app));
        assertTrue(posted().isEmpty());
    }
}
