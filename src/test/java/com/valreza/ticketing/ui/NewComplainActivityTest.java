/*
 * Robolectric tests that drive NewComplainActivity's suggestion and complaint form the way a user
 * would. Before each test a user is stored in shared preferences. open() then builds the activity
 * and waits until the type and title spinners have filled from the StandIn rule's server. After
 * that the tests pick spinner items, type into fields and click submit. Assertions read back what
 * the server recorded under "complaints", together with the texts of toasts and dialogs. The
 * helpers all work through the main looper. Order matters: complaint mode has to be chosen before
 * a complaint type, and the bus type opens a booking dialog that must be completed before the bus
 * details appear.
 */
package com.valreza.ticketing.ui;

import static com.valreza.ticketing.StandIn.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valreza.ticketing.R;
import com.valreza.ticketing.StandIn;
import com.valreza.ticketing.fragment.NewComplainFragment;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewComplainActivityTest {

    /**
     * The rule's server records each complaint sent under "complaints", and a test can swap the
     * reply for one endpoint with on(path, handler).
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The application context, used for the shared preferences that Utils reads and writes the
     * user through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test starts signed in. A test can clear the user with
     * SAVE_USER_TO_SHAREDPREFS(app, null) and call this method again to restore it.
     */
    @Before
    public void signIn() {
        User user = new User();
        user.setPD_Number("1001");
        user.set_User_Name("Ayesha Khan");
        // The suggestion test expects this cell number back as complaint_add_user_contact in the
        // sent complaint.
        user.set_Cell_Number("03001234567");
        user.set_User_Email("ayesha@example.com");
        Utils.SAVE_USER_TO_SHAREDPREFS(app, user);
    }

    private NewComplainActivity open() {
        // setup() takes the activity through create, start, resume and visible. The loading it
        // starts finishes later, which is why the wait below is needed.
        NewComplainActivity activity = Robolectric.buildActivity(NewComplainActivity.class).setup().get();
        // Loaded once the suggestion types and then the titles of their placeholder have come.
        StandIn.await(() -> items(activity, R.id.complainTypeSpinner).contains("Mobile App")
                && items(activity, R.id.complainTitleSpinner).contains("Select Suggestions Title"));
        return activity;
    }

    /**
     * Reads a spinner's adapter items as strings. A spinner whose adapter is not set yet gives an
     * empty list instead of failing, so await conditions can poll this before anything has loaded.
     */
    private static List<String> items(NewComplainActivity activity, int spinnerId) {
        Spinner spinner = activity.findViewById(spinnerId);
        List<String> items = new ArrayList<>();
        // The adapter null check sits in the loop condition, so it is repeated on every step and
        // guards getCount() as well as the first pass.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            items.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Picks the item once it is listed, as a user would. */
    private static void pick(NewComplainActivity activity, int spinnerId, String item) {
        // Waiting first keeps indexOf from returning -1 for an item whose list has not arrived
        // yet.
        StandIn.await(() -> items(activity, spinnerId).contains(item));
        Spinner spinner = activity.findViewById(spinnerId);
        // Passing false asks for no animation. The spinner still reports the new selection to its
        // listener, which is what loads titles or opens dialogs.
        spinner.setSelection(items(activity, spinnerId).indexOf(item), false);
        // Gives the selection listener's request time to get its reply, so the next step sees the
        // updated form.
        settle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Lets the main looper and the stand-in's answers run for a while. */
    private static void settle() {
        // Five rounds of 300 ms of looper time each, which is 1.5 s in all. Each round also has a
        // real 60 ms sleep, giving work that runs outside the looper time to post its results
        // back.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that the helpers and tests calling settle need no throws
                // clause.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A test can check this array's size to prove that a refused or failed submit recorded
     * nothing.
     */
    private JsonArray complaints() {
        return standIn.server.data().getAsJsonArray("complaints");
    }

    /** Complaint mode, once the titles of no type that the complaint types load first have come, as a user picks. */
    private static void complaintMode(NewComplainActivity activity) {
        // The current title adapter is kept so its identity can be compared after the mode
        // changes.
        Spinner titles = activity.findViewById(R.id.complainTitleSpinner);
        Object suggestionTitles = titles.getAdapter();
        activity.findViewById(R.id.btnComplainRadio).performClick();
        // An identity comparison ends the wait as soon as any new adapter is set, even one whose
        // items have not changed.
        StandIn.await(() -> titles.getAdapter() != suggestionTitles);
    }

    /** Complaint mode, bus type, and the booking dialog filled in as the user would; returns the dialog. */
    private Dialog lookUpBusBooking(NewComplainActivity activity, String bookingNumber) {
        // Bus Service is only offered in complaint mode, so the mode switch has to come first.
        complaintMode(activity);
        pick(activity, R.id.complainTypeSpinner, "Bus Service");
        // Picking Bus Service opens the booking dialog, which is then the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        type(root, R.id.edtBookingNumber, bookingNumber);
        type(root, R.id.edtMobileNumber, "03001234567");
        root.findViewById(R.id.edtBookingDepartDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker is a fragment found by its tag, not a Dialog, so ShadowDialog cannot
        // reach it.
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month argument is zero-based: 11 shows as 12 in the dd-MM-yyyy text checked below.
        picker.onDayOfMonthSelected(2026, 11, 15);
        picker.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("15-12-2026", ((TextView) root.findViewById(R.id.edtBookingDepartDate)).getText().toString());
        // Done starts the booking lookup. The dialog is returned without waiting for the reply, so
        // callers wait on whatever they expect to see.
        root.findViewById(R.id.btnDone).performClick();
        return dialog;
    }

    @Test
    public void aSuggestionIsSentAndItsTrackingNumberShown() {
        NewComplainActivity activity = open();
        // The placeholder comes first, followed by the suggestion types in the order the server
        // gave them.
        assertEquals(List.of("Select Suggestion Type", "Mobile App", "Website", "Mile Card"),
                items(activity, R.id.complainTypeSpinner));
        pick(activity, R.id.complainTypeSpinner, "Mobile App");
        pick(activity, R.id.complainTitleSpinner, "Ease of use");
        type(activity.getWindow().getDecorView(), R.id.edtComplainMessage, "A dark theme, please.");
        activity.findViewById(R.id.btnSubmit).performClick();

        // The tracking number reported has to match the one the server gave for this first
        // complaint.
        assertTrue(dialogWith("tracking number").contains("Your suggestion tracking number is 100001."));
        // Index 0 is the complaint this test sent, because nothing else is submitted before it.
        JsonObject sent = complaints().get(0).getAsJsonObject();
        // Suggestions are sent as "2". The bus complaint test expects "1" for complaint mode.
        assertEquals("2", sent.get("complaint_suggestions").getAsString());
        assertEquals("4", sent.get("complaint_type_id").getAsString());
        assertEquals("412", sent.get("complaint_subtype_id").getAsString());
        assertEquals("A dark theme, please.", sent.get("complaint_description").getAsString());
        assertEquals("03001234567", sent.get("complaint_add_user_contact").getAsString());
    }

    @Test
    public void aSuggestionNotSentSaysSoAndTheProgressCloses() {
        // With no stored user, the submit has to fail with the same toast that a refused reply
        // gives.
        Utils.SAVE_USER_TO_SHAREDPREFS(app, null);
        assertEquals("Unable to add suggestion. Please try again.", suggest(open()));
        signIn();
        // The server now answers postComplaint with Success false instead of recording the
        // complaint.
        standIn.server.on("api/complaints/v2/postComplaint", call -> "{\"Success\":false}");
        assertEquals("Unable to add suggestion. Please try again.", suggest(open()));
        // Neither attempt recorded a complaint on the server.
        assertEquals(0, complaints().size());
    }

    /** Sends a suggestion; the toast shown once the progress dialog has closed. */
    private static String suggest(NewComplainActivity activity) {
        pick(activity, R.id.complainTypeSpinner, "Mobile App");
        pick(activity, R.id.complainTitleSpinner, "Ease of use");
        type(activity.getWindow().getDecorView(), R.id.edtComplainMessage, "A dark theme, please.");
        // Cleared so that the toast read below cannot be one left over from earlier in the test.
        ShadowToast.reset();
        activity.findViewById(R.id.btnSubmit).performClick();
        // The latest dialog here is the progress dialog opened by submit. The toast is read only
        // after it closes, so the test also proves the progress dialog does not stay open on
        // failure.
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return StandIn.await(ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void aBusComplaintLooksTheBookingUpAndIsSentWithIt() {
        NewComplainActivity activity = open();
        lookUpBusBooking(activity, "BK7001");
        // The From terminal filling in is the sign that the booking reply has arrived and been
        // applied.
        StandIn.await(() -> "Lahore".equals(((EditText) activity.findViewById(R.id.fromTerminal)).getText().toString()));
        assertEquals("Islamabad", ((EditText) activity.findViewById(R.id.toTerminal)).getText().toString());
        // The time appears on screen without a colon but is sent as "09:30". The date is shown day
        // first with slashes and sent year first.
        assertEquals("0930", ((EditText) activity.findViewById(R.id.departureTime)).getText().toString());
        assertEquals("15/12/2026", ((EditText) activity.findViewById(R.id.departureDate)).getText().toString());
        // The bus section shows when the complaint titles come, a reply of its own.
        StandIn.await(() -> activity.findViewById(R.id.bus_layout).getVisibility() == View.VISIBLE);

        pick(activity, R.id.complainTitleSpinner, "Late departure");
        type(activity.getWindow().getDecorView(), R.id.edtComplainMessage, "Left an hour late.");
        activity.findViewById(R.id.btnSubmit).performClick();

        assertTrue(dialogWith("tracking number").contains("Your complain tracking number is 100001."));
        JsonObject sent = complaints().get(0).getAsJsonObject();
        assertEquals("1", sent.get("complaint_suggestions").getAsString());
        // The subtype id comes from the title picked, here Late departure.
        assertEquals("101", sent.get("complaint_subtype_id").getAsString());
        // The booking number typed into the dialog goes out with the complaint.
        assertEquals("BK7001", sent.get("book_ticket_no").getAsString());
        JsonObject detail = sent.getAsJsonObject("ComplaintDetail");
        assertEquals("Lahore", detail.get("departure_name").getAsString());
        assertEquals("Islamabad", detail.get("arrival_name").getAsString());
        assertEquals("09:30", detail.get("time").getAsString());
        assertEquals("2026/12/15", detail.get("date").getAsString());
    }

    @Test
    public void aCargoComplaintIsSentWithTheTerminalsPicked() {
        NewComplainActivity activity = open();
        complaintMode(activity);
        pick(activity, R.id.complainTypeSpinner, "Cargo");
        pick(activity, R.id.complainTitleSpinner, "Parcel damaged");
        // The cargo terminals are picked from spinners instead of coming from a lookup, and they
        // are sent as departure_name and arrival_name.
        pick(activity, R.id.cargoSource, "Karachi");
        pick(activity, R.id.cargoDestination, "Multan");
        View screen = activity.getWindow().getDecorView();
        type(screen, R.id.consignmentNumber, "CN-4411");
        type(screen, R.id.edtComplainMessage, "The parcel came open.");
        activity.findViewById(R.id.btnSubmit).performClick();

        assertTrue(dialogWith("tracking number").contains("Your complain tracking number is 100001."));
        JsonObject sent = complaints().get(0).getAsJsonObject();
        assertEquals("201", sent.get("complaint_subtype_id").getAsString());
        JsonObject detail = sent.getAsJsonObject("ComplaintDetail");
        assertEquals("Karachi", detail.get("departure_name").getAsString());
        assertEquals("Multan", detail.get("arrival_name").getAsString());
        // The consignment number goes under the key cosignment_no, spelled exactly as the server
        // expects.
        assertEquals("CN-4411", detail.get("cosignment_no").getAsString());
    }

    @Test
    public void anUnknownBookingShowsTheErrorAndOkGoesBackToSuggestionsListedOnce() {
        NewComplainActivity activity = open();
        lookUpBusBooking(activity, "BK0000");
        // BK0000 is expected to give the booking error instead of booking details.
        String error = dialogWith("Unable to get booking information");
        assertTrue(error.contains("Error"));

        // Pressing OK on the error dialog returns the form to suggestion mode.
        StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        StandIn.await(() -> items(activity, R.id.complainTypeSpinner).contains("Select Suggestion Type"));
        // settle() gives any second load time to land, so the exact list below would catch types
        // that had been added twice.
        settle();
        assertEquals(List.of("Select Suggestion Type", "Mobile App", "Website", "Mile Card"),
                items(activity, R.id.complainTypeSpinner));
        assertTrue(((RadioButton) activity.findViewById(R.id.btnSuggestionRadio)).isChecked());
        assertEquals(0, complaints().size());
    }

    @Test
    public void withNoComplaintTypesListedTheProgressDialogStillCloses() {
        // The server now lists no complaint types, which leaves the complaint type spinner with
        // nothing to load.
        standIn.server.data().add("complaintTypes", new JsonArray());
        NewComplainActivity activity = open();
        activity.findViewById(R.id.btnComplainRadio).performClick();
        // The progress dialog appears as soon as the radio is clicked, and it must still close
        // even though there are no types to show.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachTypeShowsItsOwnSection() {
        NewComplainActivity activity = open();
        // These are all the sections that hideLayouts can show. The visible ones are reported by
        // resource entry name, so a failure message names the section.
        int[] sections = {R.id.bus_layout, R.id.cargo_layout, R.id.staff_layout, R.id.mobile_layout,
                R.id.terminal_layout, R.id.refunds_layout, R.id.tuckShop_layout, R.id.mileCard_layout, R.id.cab_layout};
        // Each row pairs a type id with the single section expected to be visible. Types 4 and 6
        // both show mobile_layout, and -1 and 11 leave every section hidden.
        String[][] shown = {{"1", "bus_layout"}, {"2", "cargo_layout"}, {"3", "staff_layout"}, {"4", "mobile_layout"},
                {"5", "terminal_layout"}, {"6", "mobile_layout"}, {"7", "refunds_layout"}, {"8", "tuckShop_layout"},
                {"9", "mileCard_layout"}, {"10", "cab_layout"}, {"-1", null}, {"11", null}};
        for (String[] row : shown) {
            // hideLayouts is called directly with each id string, without picking anything in a
            // spinner.
            activity.hideLayouts(row[0]);
            List<String> visible = new ArrayList<>();
            for (int id : sections) {
                if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                    visible.add(activity.getResources().getResourceEntryName(id));
                }
            }
            // The message "type N" identifies which row of the table failed.
            assertEquals("type " + row[0], row[1] == null ? List.of() : List.of(row[1]), visible);
        }
    }

    @Test
    public void theChecksBeforeSubmittingRefuseWithTheirToast() {
        NewComplainActivity activity = open();
        View submit = activity.findViewById(R.id.btnSubmit);
        // The checks run in order, so with nothing picked the first one refuses.
        submit.performClick();
        assertEquals("Select suggestion type.", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.complainTypeSpinner, "Mobile App");
        pick(activity, R.id.complainTitleSpinner, "Ease of use");
        // Another type: its titles come with their placeholder, and the title picked before goes.
        pick(activity, R.id.complainTypeSpinner, "Website");
        StandIn.await(() -> items(activity, R.id.complainTitleSpinner).contains("Design"));
        settle();
        // Changing the type cleared the title picked before, so the title check refuses again.
        submit.performClick();
        assertEquals("Select suggestion title.", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.complainTitleSpinner, "Design");
        submit.performClick();
        assertEquals("Add some remarks.", ShadowToast.getTextOfLatestToast());

        // Complaint mode has its own wording for the same checks: "complain" in place of
        // "suggestion".
        activity.findViewById(R.id.btnComplainRadio).performClick();
        StandIn.await(() -> items(activity, R.id.complainTypeSpinner).contains("Cab Service"));
        settle();
        submit.performClick();
        assertEquals("Select complain type.", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.complainTypeSpinner, "Mobile App");
        submit.performClick();
        assertEquals("Select complain title.", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.complainTitleSpinner, "Payment failed");
        // In complaint mode, Mobile App also needs a registered number. Emptying the field
        // triggers that check.
        type(activity.getWindow().getDecorView(), R.id.edtRegisteredNumber, "");
        submit.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please enter your registered mobile number"));
        pick(activity, R.id.complainTypeSpinner, "Cab Service");
        pick(activity, R.id.complainTitleSpinner, "Cab did not arrive");
        // A cab complaint with only the starting address typed fails on the ending address.
        type(activity.getWindow().getDecorView(), R.id.cabSource, "Gulberg");
        submit.performClick();
        assertEquals("Enter cab ending address.", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the server.
        assertEquals(0, complaints().size());
    }

    @Test
    public void theBindingTargetsHandBackAndSubmitOnToTheScreen() {
        // ComplainActivity exposes btnBack and btnSubmit as fields. Its submit runs the same first
        // check, and back finishes the activity.
        ComplainActivity activity = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        StandIn.await(() -> items(activity, R.id.complainTypeSpinner).contains("Mobile App"));
        assertNotNull(activity.btnBack);
        activity.btnSubmit.performClick();
        assertEquals("Select suggestion type.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        activity.btnBack.performClick();
        assertTrue(activity.isFinishing());

        NewComplainActivity host = open();
        NewComplainFragment fragment = new NewComplainFragment();
        // commitNow attaches the fragment right away, so its view exists for the click below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        int toasts = ShadowToast.shownToastCount();
        fragment.requireView().findViewById(R.id.btnSubmit).performClick();
        // Counting toasts shows that the fragment's submit produces exactly one toast, and the
        // check below confirms its text.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Select suggestion type.", ShadowToast.getTextOfLatestToast());
    }
}
