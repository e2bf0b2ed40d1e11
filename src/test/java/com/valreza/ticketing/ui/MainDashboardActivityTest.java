/*
 * Tests the main dashboard: signing in, the menu rows shown for active and inactive users, and
 * menu rows gated by settings. SettingsService loads those settings from the server into the
 * static Volley_Controller.arraylist. The @Before step clears that list and Config.BK_MSG because
 * static state outlives each test. dashboard() builds the activity, creates the service the
 * activity started and waits until the list is set. titles() and tap() find rows by their visible
 * text, so tests name rows rather than positions.
 */
package com.valreza.ticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valreza.ticketing.R;
import com.valreza.ticketing.SettingsService;
import com.valreza.ticketing.StandIn;
import com.valreza.ticketing.Volley_Controller;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.Utils;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainDashboardActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noSettingsYet() {
        // If the list were left set, the await in dashboard() would return at once with the
        // previous test's settings.
        Volley_Controller.arraylist = null;
        Config.BK_MSG = "";
    }

    private void storeUser(String active) {
        User user = new User();
        user.setPD_Number("1001");
        user.setActive(active);
        user.setUSER_TYPE("M");
        Utils.SAVE_USER_TO_SHAREDPREFS(app, user);
    }

    /** The dashboard, with the settings service that it starts run to its end. */
    private MainDashboardActivity dashboard() {
        MainDashboardActivity activity = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SettingsService.class.getName(), service.getComponent().getClassName());
        // The dashboard only requested the service; calling create() here is what actually runs
        // it.
        Robolectric.buildService(SettingsService.class, service).create();
        StandIn.await(() -> Volley_Controller.arraylist);
        return activity;
    }

    private List<String> titles(MainDashboardActivity activity) {
        RecyclerView list = activity.findViewById(R.id.dashboard_list);
        List<String> titles = new ArrayList<>();
        // Only rows currently attached to the RecyclerView are listed, in their on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtGrid)).getText().toString());
        }
        return titles;
    }

    private void tap(MainDashboardActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.dashboard_list);
        // When the title is absent, indexOf gives -1 and getChildAt(-1) returns null, so the test
        // fails with an exception rather than tapping the wrong row.
        list.getChildAt(titles(activity).indexOf(title)).findViewById(R.id.two_line_item).performClick();
    }

    @Test
    public void signingInOpensTheDashboardAndAWrongPasswordIsRefused() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("03001234567");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password is refused with a toast after the server replies. The correct one
        // then opens the dashboard and saves user 1001 as Active.
        assertEquals("Invalid account number or password.", StandIn.await(ShadowToast::getTextOfLatestToast));

        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = StandIn.await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainDashboardActivity.class.getName(), next.getComponent().getClassName());
        User user = Utils.GET_USER_FROM_SHARED_PREFS(app);
        assertEquals("1001", user.getPD_Number());
        assertEquals("Active", user.getActive());
    }

    @Test
    public void theMenuOpensTheScreenOfATitle() {
        storeUser("Active");
        MainDashboardActivity activity = dashboard();
        assertTrue(titles(activity).contains("Wallet (Miles)"));
        tap(activity, "Book Seats");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDepartureArrivalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("book", next.getStringExtra("bookseat"));
    }

    @Test
    public void theSettingsComeFromTheServerAndAFeatureSwitchedOffShowsItsMessage() {
        // The first setting gates Book Seats. Setting its value to "0" turns the feature off, so
        // the tap must show that setting's SettingMessage and start nothing.
        JsonObject booking = standIn.server.data().getAsJsonArray("settings").get(0).getAsJsonObject();
        booking.addProperty("SettingValue", "0");
        storeUser("Active");
        MainDashboardActivity activity = dashboard();
        // In the server's order, as the menu reads each setting by its place.
        JsonArray settings = standIn.server.data().getAsJsonArray("settings");
        for (int i = 0; i < settings.size(); i++) {
            // Each loaded setting must keep its server position, because the menu reads each
            // setting by index.
            assertEquals(settings.get(i).getAsJsonObject().get("SettingID").getAsInt(), Volley_Controller.arraylist.get(i).getSettingId());
        }
        tap(activity, "Book Seats");
        StandIn.dialogWith(booking.get("SettingMessage").getAsString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theRefundRowOpensTheRefundDialogAndItsScreens() {
        storeUser("Active");
        MainDashboardActivity activity = dashboard();
        tap(activity, "Refund");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.bookingno).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Initial_Refunds_Activity2.class.getName(), next.getComponent().getClassName());
        // The refund row's dialog option opens the refund screen with the boolean extra "flage"
        // set to true.
        assertTrue(next.getBooleanExtra("flage", false));
    }

    @Test
    public void aStoredUserWhoIsNotActiveGetsTheReducedMenu() {
        storeUser("InActive");
        MainDashboardActivity activity = dashboard();
        // An inactive user sees exactly these four rows, and My Tickets answers with the guest
        // login toast instead of opening a screen.
        assertEquals(List.of("Book-Buy Seats", "Buy Pre-Booked Seats", "My Bookings", "My Tickets"), titles(activity));
        tap(activity, "My Tickets");
        assertEquals(app.getString(R.string.guest_user_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withFewerSettingsThanARowReadsTheRowOpensNothing() {
        JsonArray settings = standIn.server.data().getAsJsonArray("settings");
        // Only setting 0 is kept, so rows that read a later index find no setting. Those rows must
        // open nothing, and this is checked for both the active menu and the inactive one.
        while (settings.size() > 1) {
            settings.remove(1);
        }
        storeUser("Active");
        MainDashboardActivity activity = dashboard();
        tap(activity, "Buy Tickets");
        tap(activity, "Buy Pre-Booked");
        tap(activity, "My Bookings");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        storeUser("InActive");
        activity = dashboard();
        tap(activity, "Buy Pre-Booked Seats");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
