/*
 * Tests the pre-booked seat lookup screen against the StandIn server. lookUp saves a member, opens
 * Buy_Pre_Book_Seat_Activity with a chosen guest extra, enters booking 500101 with a mobile
 * number, and presses buy. It returns the screen started from the server's answer. The tests check
 * that screen's extras and the static booking code and box price left on Volley_Controller. The
 * guest-mode test also builds the confirmation screen itself from that intent.
 */
package com.valreza.ticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.valreza.ticketing.R;
import com.valreza.ticketing.StandIn;
import com.valreza.ticketing.Volley_Controller;
import com.valreza.ticketing.model.Seat_Info;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BuyPreBookSeatActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Prefs written through this application are the ones the screen reads as the signed-in user.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Looks up booking 500101 on the screen opened with that "guest" extra; returns the screen it opens. */
    private Intent lookUp(int guest) {
        // The user is a member (type M) with PD number 1001 and an email, saved before the screen
        // is built.
        User user = new User();
        user.setPD_Number("1001");
        user.setUSER_TYPE("M");
        user.set_User_Email("ayesha@example.com");
        Utils.SAVE_USER_TO_SHAREDPREFS(app, user);
        // The value extra is 0 in both tests; only the guest extra differs, and it decides the
        // logout mode passed on.
        Buy_Pre_Book_Seat_Activity activity = Robolectric.buildActivity(Buy_Pre_Book_Seat_Activity.class,
                new Intent(app, Buy_Pre_Book_Seat_Activity.class).putExtra("value", 0).putExtra("guest", guest)).setup().get();
        ((EditText) activity.findViewById(R.id.edtBookingNo)).setText("500101");
        ((EditText) activity.findViewById(R.id.edtMobileNo)).setText("03001234567");
        activity.findViewById(R.id.btnBuyNow).performClick();
        // Waits up to ten seconds for the screen the lookup opens; await fails the test if none
        // starts.
        return StandIn.await(() -> shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aHeldUnpaidBookingOpensTheConfirmationWithItsSeats() {
        Intent next = lookUp(1);
        assertEquals(Buy_Ticket_Confirmation_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("500101", next.getStringExtra("bookno"));
        // The booking code, time, fare and seats all come from the server's record for booking
        // 500101.
        assertEquals("LHR-500101", next.getStringExtra("bookcode"));
        assertEquals("08:30", next.getStringExtra("departure_time"));
        assertEquals("4000", next.getStringExtra("totalfare"));
        ArrayList<Seat_Info> seats = next.getParcelableArrayListExtra("bookinginfo");
        assertEquals("20 F, 21 F", seats.get(0).get_Seat_Number() + " " + seats.get(0).get_Gender() + ", "
                + seats.get(1).get_Seat_Number() + " " + seats.get(1).get_Gender());
        // The screen also leaves the booking code and box price in static fields on
        // Volley_Controller.
        assertEquals("LHR-500101", Volley_Controller.BOOKM_CODE);
        assertEquals("150", Volley_Controller.BoxPrice);
        // With guest 1 the confirmation is told "member".
        assertEquals("member", next.getStringExtra("logout"));
    }

    @Test
    public void onTheGuestPathTheConfirmationOpensInGuestMode() {
        Intent next = lookUp(2);
        // With guest 2 the confirmation is told "guest".
        assertEquals("guest", next.getStringExtra("logout"));
        // Building and running the confirmation with this intent makes the test fail if its
        // guest-mode setup throws.
        Robolectric.buildActivity(Buy_Ticket_Confirmation_Activity.class, next).setup();
    }
}
