/*
 * Tests the seat-selection screen Buy_Ticket_Activity against the StandIn server, whose schedules
 * the tests edit before each open. open repeats what the schedule screen does. It fetches the seat
 * map through WebServices.BUS_BUY_TICKET_URL and turns it into Config.buy_tickets with
 * Grid_Updation. It then builds the screen with the schedule's extras. Seats are tapped through
 * the adapter's cells and their drawables compared. Bookings are checked through the started
 * confirmation intent, the dialogs and toasts shown, and what the server recorded or served. The
 * @Before method saves a member user, so each test books as that user.
 */
package com.valreza.ticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valreza.ticketing.R;
import com.valreza.ticketing.StandIn;
import com.valreza.ticketing.Volley_Controller;
import com.valreza.ticketing.bo.Grid_Updation;
import com.valreza.ticketing.model.BusSchedule;
import com.valreza.ticketing.model.Buy_Ticket;
import com.valreza.ticketing.model.Seat_Info;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BuyTicketActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity and grid are replaced on each open, so they always refer to the latest opened
     * screen.
     */
    private Buy_Ticket_Activity activity;
    private GridView grid;

    @Before
    public void signIn() {
        User user = new User();
        user.setPD_Number("1001");
        user.setUSER_TYPE("M");
        user.set_User_Name("Ayesha Khan");
        user.set_Cell_Number("03001234567");
        user.set_Cnic("3520112345671");
        user.set_User_Email("ayesha@example.com");
        Utils.SAVE_USER_TO_SHAREDPREFS(app, user);
    }

    /**
     * Linear scan of the server's schedules. An unknown code fails the test with that code. Tests
     * change a bus by editing the object this returns, then calling open, which reads it again.
     */
    private JsonObject schedule(String code) {
        for (JsonElement s : standIn.server.data().getAsJsonArray("schedules")) {
            if (s.getAsJsonObject().get("SCHEDULE_CODE").getAsString().equals(code)) {
                return s.getAsJsonObject();
            }
        }
        throw new AssertionError(code);
    }

    /**
     * Appends a taken seat with its gender to the schedule's Taken array, so the server reports it
     * on the next seat-map request or booking.
     */
    private void taken(String code, int seat, String gender) {
        JsonObject t = new JsonObject();
        t.addProperty("SEAT_NO", seat);
        t.addProperty("SEATS", gender);
        schedule(code).getAsJsonArray("Taken").add(t);
    }

    /** What the schedule screen does: the seat map through the app's call and Grid_Updation, then the seat screen. */
    private void open(String code) throws Exception {
        // The same schedule object is both parsed into a BusSchedule for the typed extras and read
        // directly for fields that are not parsed.
        JsonObject s = schedule(code);
        BusSchedule bus = new Gson().fromJson(s, BusSchedule.class);
        int seats = s.get("BUSTYPE_SEATS").getAsInt();
        // One-element holder so the Volley callback can hand its reply back to the test thread.
        JSONObject[] reply = new JSONObject[1];
        // The error listener ignores failures, so a failed seat-map call shows up only as await
        // timing out after ten seconds.
        Volley_Controller.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET,
                WebServices.BUS_BUY_TICKET_URL(app, bus.get_RESERVATIONDATE(), bus.getSCHEDULE_CODE(), bus.getDEPARTURE_SEQ(),
                        bus.getARRIVAL_SEQ(), bus.getSCHEDULE_ROUTE(), bus.getSCHEDULE_BUSTYPE(),
                        s.get("DEPARTURE_ID").getAsString(), s.get("ARRIVAL_ID").getAsString(), bus.getSCHEDULE_TIMECODE()),
                null, r -> reply[0] = r, e -> { }));
        // Runs the main looper until the reply has been delivered.
        StandIn.await(() -> reply[0]);
        // optJSONArray passes null when the reply has no SeatFare. The result is stored in the
        // static Config.buy_tickets before the screen is built.
        Config.buy_tickets = new Grid_Updation().handle_bus(reply[0].getJSONArray("Response"), new ArrayList<>(),
                reply[0].getJSONArray("SeatQuota"), seats, reply[0].optJSONArray("SeatFare"),
                s.get("STAFF_SEAT").getAsInt(), bus.getBUSTYPE_NAME());
        // date_string and date_number both receive the reservation date as given. bookseat "book"
        // is put as the last extra.
        Intent intent = new Intent(app, Buy_Ticket_Activity.class)
                .putExtra("_Selected_Bus", bus)
                .putExtra("BUSTYPE SEATS", seats)
                .putExtra("STAFF SEAT", s.get("STAFF_SEAT").getAsInt())
                .putExtra("STAFF_GENDER", s.get("STAFF_GENDER").getAsString())
                .putExtra("FARE", s.get("FARE").getAsInt())
                .putExtra("FARE_Y", s.get("FARE_Y").getAsInt())
                .putExtra("departureid", s.get("DEPARTURE_ID").getAsString())
                .putExtra("arrivalid", s.get("ARRIVAL_ID").getAsString())
                .putExtra("s_depar", s.get("DEPARTURE_ALIAS").getAsString())
                .putExtra("s_arrival", s.get("ARRIVAL_ALIAS").getAsString())
                .putExtra("departure Time", bus.getSCHEDULE_DEPARTURE_TIME())
                .putExtra("arrival Time", s.get("ARRIVAL_TIME").getAsString())
                .putExtra("date_string", bus.get_RESERVATIONDATE())
                .putExtra("date_number", bus.get_RESERVATIONDATE())
                .putExtra("schedual_code", bus.getSCHEDULE_CODE())
                .putExtra("departure_seq", bus.getDEPARTURE_SEQ())
                .putExtra("arrival_seq", bus.getARRIVAL_SEQ())
                .putExtra("_bustype_seats", seats)
                .putExtra("rout_name", bus.getSCHEDULE_ROUTE())
                .putExtra("bustype", bus.getSCHEDULE_BUSTYPE())
                .putExtra("time_code", bus.getSCHEDULE_TIMECODE())
                .putExtra("bookseat", "book");
        activity = Robolectric.buildActivity(Buy_Ticket_Activity.class, intent).setup().get();
        grid = activity.findViewById(R.id.grid);
    }

    /** The grid cell of a seat, as the adapter makes it. */
    private View cell(int seat) {
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            if (((Buy_Ticket) grid.getAdapter().getItem(p)).get_Seat_Number() == seat) {
                return grid.getAdapter().getView(p, null, grid).findViewById(p);
            }
        }
        throw new AssertionError(seat);
    }

    /**
     * Taps in the order given, and a repeated number taps the same seat again. For example, tap(2,
     * 2) taps seat 2 twice.
     */
    private void tap(int... seats) {
        for (int seat : seats) {
            cell(seat).performClick();
        }
    }

    /**
     * Returns the drawable resource the cell's image was created from, which is how open, taken,
     * reserved and picked seats are told apart.
     */
    private int image(int seat) {
        return shadowOf(((ImageView) cell(seat)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns an empty string when there is no dialog or the latest one is not showing, so
     * contains() checks simply fail instead of throwing.
     */
    private String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : StandIn.texts(d.getWindow().getDecorView());
    }

    /**
     * A missing text makes find return null, and the click then throws NullPointerException.
     */
    private static void click(View root, String text) {
        StandIn.find(root, text).performClick();
    }

    /**
     * Presses buy and waits up to ten seconds for the screen it starts.
     */
    private Intent book() {
        activity.findViewById(R.id.buy_ticket).performClick();
        return StandIn.await(() -> shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bookingTwoSeatsHoldsThemAndOpensTheConfirmationWithTheBooking() throws Exception {
        open("1201");
        // In schedule 1201, seat 4 shows as taken by a female, 5 as taken by a male, 12 as
        // reserved, and 1 as open.
        assertEquals(R.drawable.takenf_c, image(4));
        assertEquals(R.drawable.takenm_c, image(5));
        assertEquals(R.drawable.resrve, image(12));
        assertEquals(R.drawable.opnseats, image(1));

        // Seat 1 is tapped once and seat 2 twice. The server's record then shows M for seat 1 and
        // F for seat 2, so a second tap turns a seat female.
        tap(1, 2, 2);
        Intent next = book();

        assertEquals(Buy_Ticket_Confirmation_Activity.class.getName(), next.getComponent().getClassName());
        JsonArray bookings = standIn.server.data().getAsJsonArray("bookings");
        // The newest server booking is the one this tap made.
        JsonObject booking = bookings.get(bookings.size() - 1).getAsJsonObject();
        assertEquals(booking.get("BOOKM_BOOKNO").getAsString(), next.getStringExtra("bookno"));
        assertEquals(booking.get("BOOKM_CODE").getAsString(), next.getStringExtra("bookcode"));
        assertEquals("1,2", next.getStringExtra("seats"));
        assertEquals("M,F", booking.get("Seats").getAsJsonArray().get(0).getAsJsonObject().get("seatGender").getAsString()
                + "," + booking.get("Seats").getAsJsonArray().get(1).getAsJsonObject().get("seatGender").getAsString());
        // Two seats give a total of 4000 and a discounted price of 3600.
        assertEquals("4000", next.getStringExtra("totalfare"));
        assertEquals("3600", next.getStringExtra("discountedPrice"));
        ArrayList<Seat_Info> seats = next.getParcelableArrayListExtra("bookinginfo");
        assertEquals("2", seats.get(1).get_Seat_Number());
        assertEquals("F", seats.get(1).get_Gender());
        assertTrue(Volley_Controller.BoxAllowed);
        assertEquals("150", Volley_Controller.BoxPrice);
        // The server now lists seat 2 as held by a female.
        assertTrue(schedule("1201").getAsJsonArray("Taken").toString().contains("{\"SEAT_NO\":2,\"SEATS\":\"F\"}"));
    }

    @Test
    public void theGenderRuleWarnsAMaleBesideABookedFemaleAndAsksAFemaleBesideABookedMale() throws Exception {
        String warning = app.getString(R.string.male_canot_sit_with_female);
        open("1201");
        // A single tap picks seat 3 as male, beside seat 4's booked female, which brings up the
        // warning.
        tap(3);
        assertTrue(dialog().contains(warning));
        ShadowDialog.getLatestDialog().dismiss();
        // Buying again shows the same warning instead of starting a screen.
        activity.findViewById(R.id.buy_ticket).performClick();
        assertTrue(dialog().contains(warning));
        assertNull(shadowOf(activity).getNextStartedActivity());

        open("1201");
        // Two taps make seat 6 female, beside seat 5's booked male, which brings up a different
        // question.
        tap(6, 6);
        assertTrue(dialog().contains(app.getString(R.string.seat_next_to_you_is_male_seat)));

        // Beside a hidden aisle cell: the neighbour is past it (40 seats: 38 beside 39; 34 seats: 33 beside 32).
        open("1405");
        tap(1, 38);
        assertTrue(dialog().contains(warning));
        // The 34-seat case reuses 1201 with a female booked on 32.
        schedule("1201").addProperty("BUSTYPE_SEATS", 34);
        taken("1201", 32, "F");
        open("1201");
        tap(1, 33);
        assertTrue(dialog().contains(warning));

        // 40 seats: 39 beside 38; 30 seats: 28 beside 29 and 29 beside 28, past the hidden cell.
        JsonObject booked = schedule("1405").getAsJsonArray("Taken").get(0).getAsJsonObject();
        // Each case is {bus seats, booked seat, tapped seat}. For example, {30, 29, 28} books 29
        // on a 30-seater and then taps 28 as male.
        for (int[] c : new int[][]{{40, 38, 39}, {30, 29, 28}, {30, 28, 29}}) {
            // Closes the warning left by the previous case first, so dialog() reads only the new
            // one.
            ShadowDialog.getLatestDialog().dismiss();
            schedule("1405").addProperty("BUSTYPE_SEATS", c[0]);
            booked.addProperty("SEAT_NO", c[1]);
            open("1405");
            tap(1, c[2]);
            // The failure message names the bus size and seat that did not warn.
            assertTrue(c[0] + " seats, seat " + c[2], dialog().contains(warning));
        }
    }

    @Test
    public void aFifthSeatIsRefused() throws Exception {
        open("1201");
        // Five seats are each tapped once, one more than the screen accepts.
        tap(13, 14, 15, 16, 17);
        activity.findViewById(R.id.buy_ticket).performClick();
        assertEquals(app.getString(R.string.more_than), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theTotalFollowsEachTapAndEachRelease() throws Exception {
        open("1201");
        // Three taps on seat 1 release it, and three on 13 release that too. Only seat 2 stays, so
        // the total is 2000, the fare of one seat.
        tap(1, 1, 1, 2, 13, 13, 13);
        assertEquals("2000", book().getStringExtra("totalfare"));

        schedule("1201").addProperty("BUSTYPE_SEATS", 49);
        open("1201");
        // On the 49-seater, seat 17 is released after three taps, leaving 16 alone at 2000.
        tap(16, 17, 17, 17);
        assertEquals("2000", book().getStringExtra("totalfare"));

        // The 23-seater's cycle and the DG-45's report a release too.
        schedule("1201").addProperty("BUSTYPE_SEATS", 23);
        open("1201");
        tap(6, 7, 7, 7);
        assertEquals("2000", book().getStringExtra("totalfare"));

        schedule("1201").addProperty("BUSTYPE_SEATS", 45);
        schedule("1201").addProperty("BUSTYPE_NAME", "DG-45");
        open("1201");
        tap(10, 11, 11, 11);
        assertEquals("2000", book().getStringExtra("totalfare"));
    }

    @Test
    public void aTwentyNineSeatBusShowsAndBooksItsBackRow() throws Exception {
        schedule("1201").addProperty("BUSTYPE_SEATS", 29);
        open("1201");
        tap(26, 27, 28, 29);
        // Seat 25 stays open while the four back-row seats are booked.
        assertEquals(R.drawable.opnseats, image(25));
        assertEquals("26,27,28,29", book().getStringExtra("seats"));
    }

    @Test
    public void aSeatTakenMeanwhileShowsTheStandInsMessageAndThenAFreshSeatMap() throws Exception {
        open("1201");
        tap(1);
        // The server marks seat 1 as taken by a male after the tap, so the booking meets a taken
        // seat.
        taken("1201", 1, "M");
        activity.findViewById(R.id.buy_ticket).performClick();
        assertTrue(StandIn.await(() -> dialog().contains("Seat 1 is not available.")));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok));
        // After OK, the seat map is reloaded and seat 1 shows as taken by a male.
        assertTrue(StandIn.await(() -> image(1) == R.drawable.takenm_c));
        activity.findViewById(R.id.buy_ticket).performClick();
        // The reload also clears the selection, so buying now asks for a seat.
        assertEquals("Please select at least one seat.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The bus gone from the stand-in: the booking's refusal and its two reloads, each refused once; no more calls.
        tap(2);
        // With the bus removed, every further call about schedule 1201 is refused.
        standIn.server.data().getAsJsonArray("schedules").remove(schedule("1201"));
        // Calls are counted from here, so only this booking attempt and what follows it count.
        int before = standIn.server.served.size();
        activity.findViewById(R.id.buy_ticket).performClick();
        Dialog refusal = StandIn.await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && StandIn.texts(d.getWindow().getDecorView()).contains("No such bus.")).findFirst().orElse(null));
        click(refusal.getWindow().getDecorView(), app.getString(R.string.ok));
        // Waits for at least three calls to be served and for no dialog to be showing.
        StandIn.await(() -> standIn.server.served.size() - before >= 3
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Keeps the looper running for one more second, so any late extra call would still be
        // counted.
        long until = System.currentTimeMillis() + 1000;
        StandIn.await(() -> System.currentTimeMillis() > until);
        // Exactly three calls: the booking and its two reloads.
        assertEquals(3, standIn.server.served.size() - before);
        assertEquals("Seat is not available.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Seat 2 ends with the openmm drawable.
        assertEquals(R.drawable.openmm, image(2));
    }

    @Test
    public void aBookingTheServerIsSlowToAnswerIsSentOnceAndThenShowsItsMessage() throws Exception {
        open("1201");
        tap(1);
        AtomicInteger sent = new AtomicInteger();
        // The handler counts each booking call and answers only after 21 seconds, with Success
        // false.
        standIn.server.on("api/booking/stdBookingV4", call -> {
            sent.incrementAndGet();
            Thread.sleep(21_000);
            return "{\"Success\":false}";
        });
        activity.findViewById(R.id.buy_ticket).performClick();
        // Sleeps on the test thread for 15 seconds without running the looper, while the server
        // call is still pending.
        Thread.sleep(15_000);
        StandIn.await(() -> "Seat is not available.".equals(ShadowToast.getTextOfLatestToast()));
        // A count of one means the slow booking call was not sent a second time while it was
        // pending.
        assertEquals(1, sent.get());
    }

    @Test
    public void aBusThatAsksAboutVaccinationShowsThatDialogFirst() throws Exception {
        open("1405");
        tap(1);
        activity.findViewById(R.id.buy_ticket).performClick();
        // Schedule 1405 carries a COVID_HEADER, whose dialog comes before any booking.
        assertTrue(dialog().contains(schedule("1405").get("COVID_HEADER").getAsString()));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.not_vaccinated));
        assertTrue(dialog().contains(app.getString(R.string.not_vaccinated_message)));
        StandIn.await(() -> true);
        // Declining vaccination shows its message and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRowOfTheStaffSeatReusedForAnotherSeatShowsNoStaffMark() throws Exception {
        // Seat 2 becomes the staff seat.
        schedule("1201").addProperty("STAFF_SEAT", 2);
        open("1201");
        // The row at position 1 holds the staff seat here, so it shows the seat_reserved mark.
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.seat_reserved).getVisibility());
        // Passing that same row as convertView for position 3 must hide the mark again.
        grid.getAdapter().getView(3, row, grid);
        assertEquals(View.GONE, row.findViewById(R.id.seat_reserved).getVisibility());
    }
}
