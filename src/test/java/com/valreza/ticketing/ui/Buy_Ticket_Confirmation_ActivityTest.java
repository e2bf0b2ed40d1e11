/*
 * Drives the booking confirmation screen under Robolectric against the JSON data held by the
 * StandIn rule's server. The @Before step saves a signed-in user to shared preferences, seeds a
 * schedule whose seats 5 and 6 are taken and a held booking LHE-5001 on it, and sets static fare
 * values on Volley_Controller. Each test then calls open() to launch the activity with extras that
 * match that booking. It clicks through the pay, meal box, billing, back or timeout path, and
 * checks the dialogs, the activities started and the server JSON. clickInDialog always acts on the
 * latest dialog, so steps must follow the order in which the screen raises its dialogs.
 */
package com.valreza.ticketing.ui;

import static com.valreza.ticketing.StandIn.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valreza.ticketing.R;
import com.valreza.ticketing.StandIn;
import com.valreza.ticketing.TimerService;
import com.valreza.ticketing.Volley_Controller;
import com.valreza.ticketing.model.Seat_Info;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Utils;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Buy_Ticket_Confirmation_ActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The Robolectric application is used both to save the user and to read activity starts made
     * from any context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Buy_Ticket_Confirmation_Activity> controller;
    private Buy_Ticket_Confirmation_Activity activity;

    /** User 1001 signed in, and two seats (2000 in all) held for that user as booking LHE-5001. */
    @Before
    public void holdABooking() {
        // The device-side user is copied field by field from the server's first user, so both
        // sides name the same account.
        JsonObject u = user();
        User user = new User();
        user.setPD_Number(u.get("PD_Number").getAsString());
        user.setDaewoo_no(u.get("Daewoo_No").getAsString());
        user.setUSER_TYPE(u.get("USER_TYPE").getAsString());
        user.set_User_Name(u.get("Name").getAsString());
        user.set_User_Email(u.get("Email").getAsString());
        user.set_Cell_Number(u.get("Cell").getAsString());
        user.setActive("Active");
        Utils.SAVE_USER_TO_SHAREDPREFS(app, user);
        // As stdBookingV4 holds them (SeatCalls): the booking, and its seats taken on the bus.
        standIn.server.data().add("schedules", JsonParser.parseString("[{\"SCHEDULE_CODE\":\"S1\","
                + "\"RESERVATIONDATE\":\"20-12-2026\",\"BOX_PRICE\":\"250\",\"COVID_VALID\":false,\"Taken\":[{\"SEAT_NO\":5,\"SEATS\":\"M\"},{\"SEAT_NO\":6,\"SEATS\":\"F\"}]}]"));
        // These values must agree with the extras in open(): bookcode LHE-5001, bookno 5001,
        // totalfare 2000 and seats "5,6". IS_DYN_DISCOUNT starts false, and the dynamic fare test
        // overrides it before opening.
        standIn.server.data().add("bookings", JsonParser.parseString("[{\"BOOKM_BOOKNO\":\"5001\",\"BOOKM_CODE\":\"LHE-5001\","
                + "\"PD_Number\":\"1001\",\"SCHEDULE_CODE\":\"S1\",\"BOOKM_DATE\":\"20-12-2026\",\"BOOKM_ISSUED\":\"N\","
                + "\"BOOKD_CANCEL_YN\":\"N\",\"BOOKM_SET_AMOUNT\":\"2000\",\"BOOKM_SET_QTY\":2,\"IS_DYN_DISCOUNT\":false,"
                + "\"DYN_DISCOUNT_AMOUNT\":\"0\",\"Seats\":[{\"seatNo\":\"5\",\"seatGender\":\"M\"},{\"seatNo\":\"6\",\"seatGender\":\"F\"}]}]"));
        // These are static fields, so they outlive a test and are set again before each one.
        // BoxPrice "250" is the per-seat meal box price that the total checks add: 2000 + 250 =
        // 2250.
        Volley_Controller.BoxAllowed = true;
        Volley_Controller.BoxPrice = "250";
        Volley_Controller.BOOKM_CODE = "9";
        Volley_Controller.BOOKM_TERMINAL = "86";
    }

    /**
     * This returns the live object inside the server data. Calling addProperty on it before open()
     * changes what the server answers, and reading it afterwards shows what the server stored.
     */
    private JsonObject user() {
        return standIn.server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private JsonObject booking() {
        return standIn.server.data().getAsJsonArray("bookings").get(0).getAsJsonObject();
    }

    /**
     * A freed booking needs both the cancel flag "Y" and an empty Taken list. The seeded schedule
     * starts with two entries, seats 5 and 6.
     */
    private void assertSeatsFreed() {
        assertEquals("Y", booking().get("BOOKD_CANCEL_YN").getAsString());
        assertEquals(0, standIn.server.data().getAsJsonArray("schedules").get(0).getAsJsonObject().getAsJsonArray("Taken").size());
    }

    /**
     * Row order follows this list. The meal box tests click row 0 for seat 5 and row 1 for seat 6.
     */
    private void open() {
        ArrayList<Seat_Info> seats = new ArrayList<>();
        seats.add(new Seat_Info("5", "M", "0", "0", true));
        seats.add(new Seat_Info("6", "F", "0", "0", true));
        Intent intent = new Intent(app, Buy_Ticket_Confirmation_Activity.class)
                .putExtra("bookcode", "LHE-5001").putExtra("bookno", "5001")
                .putExtra("full_departure_name", "Lahore").putExtra("full_arrival_name", "Islamabad")
                .putExtra("shortDepar", "LHE").putExtra("shortArrival", "ISB")
                .putExtra("totalfare", "2000").putExtra("discountedPrice", "0")
                .putExtra("departure_time", "10:00").putExtra("arrival_time", "14:30")
                .putExtra("date", "20-12-2026").putExtra("seats", "5,6").putExtra("logout", "member")
                .putExtra("user_name", "Ayesha Khan").putExtra("isDbdDiscount", "false")
                .putExtra("cell_no", "03001234567").putExtra("email", "ayesha@example.com")
                .putExtra("bookseat", "buy").putExtra("info", "Seats held for 10 minutes.")
                .putParcelableArrayListExtra("bookinginfo", seats);
        // setup() takes the activity through create, start and resume, so views and listeners are
        // ready for clicks.
        controller = Robolectric.buildActivity(Buy_Ticket_Confirmation_Activity.class, intent).setup();
        activity = controller.get();
    }

    private String screen() {
        return StandIn.texts(activity.getWindow().getDecorView());
    }

    /**
     * This fails with the text as its message if no view shows that text, or if performClick
     * returns false because no click listener handled it.
     */
    private void clickInDialog(String text) {
        View view = StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue(text, view != null && view.performClick());
    }

    /**
     * Starts are read from the application rather than from the activity, so screens launched from
     * dialogs or the timer service are also caught.
     */
    private Intent nextStarted() {
        return StandIn.await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void payingFromTheWalletIssuesTheTicketAndReturnsToTheDashboard() {
        open();
        String shown = screen();
        assertTrue(shown, shown.contains("Lahore") && shown.contains("Islamabad") && shown.contains("5,6")
                && shown.contains("Rs. 2000"));
        activity.findViewById(R.id.buy_ticket_pay).performClick();
        dialogWith("Pay with Wallet Credit");
        ShadowDialog.getLatestDialog().findViewById(R.id.layout3).performClick();
        clickInDialog("Purchase Now");
        // 2500 is the seeded user's wallet balance. Paying the full 2000 leaves 2500 − 2000 = 500,
        // which is checked as DM_POINTS below.
        dialogWith("Currently you have 2500 Credit and you require 2000 points");
        clickInDialog("OK");
        dialogWith("Your ticket number is T5001");
        clickInDialog("OK");
        assertEquals(MainDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The wallet choice pays the full fare (discount mode ""), not the cash-discounted one.
        assertEquals("500", user().get("DM_POINTS").getAsString());
        assertEquals("Y", booking().get("BOOKM_ISSUED").getAsString());
    }

    @Test
    public void withTooFewPointsTheWalletOptionSaysSoAndIsClosed() {
        // 1500 is less than the 2000 fare, so the wallet checkbox in the payment dialog must be
        // disabled.
        user().addProperty("DM_POINTS", "1500");
        open();
        activity.findViewById(R.id.buy_ticket_pay).performClick();
        dialogWith("Your wallet balance is less than the fare.");
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.chkbox3).isEnabled());
    }

    @Test
    public void eachMealBoxTickedAddsItsPriceToTheTotal() {
        open();
        RecyclerView seats = activity.findViewById(R.id.recyclerView);
        // Ticking seat 5's box gives 2000 + 250 = 2250. Then seat 6 is ticked and seat 5 unticked,
        // which leaves one box. The total must be 2250 again, not 2500, so unticking subtracts its
        // price.
        seats.getChildAt(0).findViewById(R.id.box).performClick();
        assertEquals("Rs. 2250", ((TextView) activity.findViewById(R.id.txtTotalPayableAmount)).getText().toString());
        seats.getChildAt(1).findViewById(R.id.box).performClick();
        seats.getChildAt(0).findViewById(R.id.box).performClick();
        assertEquals("Rs. 2250", ((TextView) activity.findViewById(R.id.txtTotalPayableAmount)).getText().toString());
    }

    @Test
    public void onADynamicFareRouteTheWalletPaysTheDynamicFareWithItsMealBoxes() {
        // With a dynamic fare of 1600 and one box ticked, the wallet needs 1600 + 250 = 1850
        // points. That leaves 2500 − 1850 = 650, and the first seat stores an addOnPrice of 250.
        booking().addProperty("IS_DYN_DISCOUNT", true);
        booking().addProperty("DYN_DISCOUNT_AMOUNT", "1600");
        open();
        RecyclerView seats = activity.findViewById(R.id.recyclerView);
        seats.getChildAt(0).findViewById(R.id.box).performClick();
        activity.findViewById(R.id.buy_ticket_pay).performClick();
        dialogWith("Pay with Miles");
        clickInDialog("Pay with Miles");
        dialogWith("you require 1850 points");
        clickInDialog("OK");
        dialogWith("Your ticket number is T5001");
        assertEquals("650", user().get("DM_POINTS").getAsString());
        assertEquals("250", booking().getAsJsonArray("Seats").get(0).getAsJsonObject().get("addOnPrice").getAsString());
    }

    @Test
    public void eachBillingPathAsksItsAccountAndShowsTheAnswerOrTheCardPage() {
        open();
        openPaymentSheet();
        // Jazz Cash reads the account from et_input and EasyPaisa from edtAccountNumber. Each path
        // ends with OK on the reply before the sheet is opened again.
        clickInDialog("Jazz Cash");
        dialogWith("JazzCash account");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("03001234567");
        clickInDialog("Pay");
        dialogWith("Dear Ayesha Khan");
        clickInDialog("OK");

        openPaymentSheet();
        clickInDialog("Easy Paisa Mobile Account");
        dialogWith("EasyPaisa account");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtAccountNumber)).setText("03451234567");
        clickInDialog("Pay");
        dialogWith("Dear Ayesha Khan");
        clickInDialog("OK");

        openPaymentSheet();
        // The card path opens the web view page rather than a dialog, and the booking code is
        // carried in its web_url.
        clickInDialog("Credit/Debit Card");
        Intent page = nextStarted();
        assertEquals(Pay_Ticket_Amount_WebView_Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url").contains("bookCode=LHE-5001"));
    }

    @Test
    public void withNoDiscountNoCashbackAndTheWalletAllowedPayOpensThePaymentSheet() {
        // With both discount and cashback off, Pay skips the "Cash discount" dialog and shows the
        // payment sheet at once. openPaymentSheet would therefore fail here.
        JsonObject rules = standIn.server.data().getAsJsonObject("fareRules");
        rules.addProperty("DiscountApplicable", false);
        rules.addProperty("CashbackApplicable", false);
        open();
        activity.findViewById(R.id.buy_ticket_pay).performClick();
        dialogWith("Choose Payment Option");
    }

    /** Pay, then Proceed with the cash discount the discount dialog chose, to the payment sheet. */
    private void openPaymentSheet() {
        activity.findViewById(R.id.buy_ticket_pay).performClick();
        dialogWith("Cash discount");
        clickInDialog("Proceed");
        dialogWith("Choose Payment Option");
    }

    @Test
    public void goingBackCancelsTheBookingAndFreesItsSeats() {
        open();
        // Back only asks for confirmation. The booking is cancelled, its seats are freed and the
        // dashboard opens only after OK.
        activity.onBackPressed();
        dialogWith("Your booking will be no longer available.");
        clickInDialog("OK");
        assertEquals(MainDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertSeatsFreed();
    }

    @Test
    public void whenTheHoldRunsOutTheBookingIsCancelledOnceEvenAfterSecondResume() {
        open();
        // Pausing and resuming before the timer starts is the case this test covers: after a
        // second resume, the timeout must still cancel only once.
        controller.pause().resume();
        Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
        // The main looper is run forward by the full hold time, so the timeout takes effect
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimerService.HOLD_MILLIS));
        assertEquals(MainDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertSeatsFreed();
        // Ten rounds of running the looper and sleeping 100 ms give both posted and background
        // work time to start the dashboard a second time. The assertNull below shows that they did
        // not.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
