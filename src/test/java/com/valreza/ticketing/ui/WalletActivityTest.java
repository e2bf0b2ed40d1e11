/*
 * Tests WalletActivity against the StandIn rule's server: the balance for wallet and miles users,
 * the transaction list, whole-number formatting, malformed replies, and the card and Jazz cash
 * top-ups. signIn copies one server user's login fields into shared preferences and returns an
 * unstarted controller. Tests can set it up fully or step it through the lifecycle. A top-up goes
 * from Top Up, to a button on the action sheet, to an amount dialog, whose OK button ok() presses.
 * WalletCalls.paid is a static switch turned on by the paid test.
 */
package com.valreza.ticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valreza.ticketing.R;
import com.valreza.ticketing.StandIn;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Utils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.WalletCalls;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resets the static switch after every test, because a static value would otherwise carry into
     * the next test.
     */
    @After
    public void unpaid() {
        WalletCalls.paid = false;
    }

    /** Signs in the stand-in's user (0, 1 or 2 of users.json) on the device, with no points stored yet. */
    private ActivityController<WalletActivity> signIn(int user) {
        // The user's index in the server's users array picks the login fields copied onto the
        // device.
        JsonObject u = standIn.server.data().getAsJsonArray("users").get(user).getAsJsonObject();
        User stored = new User();
        stored.setPD_Number(u.get("PD_Number").getAsString());
        stored.setPDNUMBER_FOR_LOGIN(u.get("PDNUMBER_FOR_LOGIN").getAsString());
        stored.setPassword(u.get("Password").getAsString());
        stored.setUSER_TYPE(u.get("USER_TYPE").getAsString());
        // Points start empty. The miles test shows this reading "Miles: 0" until the server's
        // value arrives.
        stored.set_points("");
        Utils.SAVE_USER_TO_SHAREDPREFS(app, stored);
        return Robolectric.buildActivity(WalletActivity.class);
    }

    private WalletActivity open(int user) {
        return signIn(user).setup().get();
    }

    private static String balance(WalletActivity activity, String expected) {
        // Returns the expected text only once the label matches and null before that, so the wait
        // keeps going until the text equals it.
        return StandIn.await(() -> activity.balance_Info.getText().toString().equals(expected) ? expected : null);
    }

    private static void click(View root, String text) {
        View view = StandIn.find(root, text);
        // The message names the missing text when no view shows it.
        assertTrue("no " + text, view != null);
        view.performClick();
        // Idling runs whatever the click posts, such as opening the next dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Top Up, then the action sheet's button: the amount dialog that opens. */
    private static AlertDialog topUpBy(WalletActivity activity, String account) {
        // Top Up opens an action sheet. Its buttons are found by their text.
        activity._Top_Up.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), account);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types value into the field (a tap first, as after an error) and presses OK: the error shown, or null once the dialog closed. */
    private static String ok(Dialog dialog, int field, String value) {
        // The tap comes first, as a user's would after an error is shown, before the new value is
        // typed.
        dialog.findViewById(field).performClick();
        ((EditText) dialog.findViewById(field)).setText(value);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The image row is visible exactly while the dialog stays open, so an error always comes
        // with it and a close hides it.
        assertEquals(dialog.isShowing(), dialog.findViewById(R.id.ll_img).getVisibility() == View.VISIBLE);
        // The error text is read only while the dialog is open. A closed dialog gives null.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.error_mobicash)).getText().toString() : null;
    }

    private static String toast() {
        return StandIn.await(ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void theWalletShowsTheBalanceFromTheServer() {
        WalletActivity activity = open(1);
        // The server's amount is shown with a thousands separator and the currency.
        balance(activity, "Wallet Balance: 1,200 PKR");
        assertEquals(View.VISIBLE, activity._Top_Up.getVisibility());
        assertFalse(activity.pDialog.isShowing());
    }

    @Test
    public void milesUsersSeeMilesAndNoTopUp() {
        // Only create() runs here, so the state before any reply can be seen.
        ActivityController<WalletActivity> controller = signIn(0).create();
        WalletActivity activity = controller.get();
        // A miles user sees miles and no Top Up as soon as the activity is created. The server's
        // value arrives only after the later lifecycle steps.
        assertEquals("Miles: 0", activity.balance_Info.getText().toString());
        assertEquals(View.GONE, activity._Top_Up.getVisibility());
        controller.start().resume().visible();
        balance(activity, "Miles: 2,500");
    }

    @Test
    public void theDetailsRowListsTheTransactionsOrSaysThereAreNone() {
        WalletActivity activity = open(1);
        balance(activity, "Wallet Balance: 1,200 PKR");
        activity._Wallet_View_Ui.performClick();
        StandIn.await(() -> activity._Wallet_List_Ui.getVisibility() == View.VISIBLE);
        // User 1 has two transactions in the server data.
        assertEquals(2, activity.listView.getAdapter().getCount());
        String row = StandIn.texts(activity.listView.getAdapter().getView(0, null, activity.listView));
        // Each row's texts are joined with newlines, including a trailing one: time, amount, then
        // kind.
        assertEquals("2026-09-15 11:05\n2,000\nTop-up\n", row);

        // A second activity, opened for user 2, who has no transactions.
        WalletActivity none = open(2);
        balance(none, "Wallet Balance: 0 PKR");
        none._Wallet_View_Ui.performClick();
        assertEquals("You have no previous wallet detail.", toast());
        // With no rows, the list stays hidden and the toast explains why.
        assertEquals(View.GONE, none._Wallet_List_Ui.getVisibility());
    }

    @Test
    public void decimalOrEmptyPointsAndAmountsShowAsWholeNumbers() {
        // Decimal points have their fraction dropped, so "1200.00" shows as 1,200.
        standIn.server.data().getAsJsonArray("users").get(1).getAsJsonObject().addProperty("DM_POINTS", "1200.00");
        JsonArray rows = standIn.server.data().getAsJsonArray("wallet_transactions");
        // The test expects the transactions at indexes 2 and 3 of this array to be list rows 0 and
        // 1.
        rows.get(2).getAsJsonObject().addProperty("AMT", "2000.00");
        // An empty amount shows as 0.
        rows.get(3).getAsJsonObject().addProperty("AMT", "");
        WalletActivity activity = open(1);
        balance(activity, "Wallet Balance: 1,200 PKR");
        activity._Wallet_View_Ui.performClick();
        StandIn.await(() -> activity._Wallet_List_Ui.getVisibility() == View.VISIBLE);
        assertEquals("2026-09-15 11:05\n2,000\nTop-up\n", StandIn.texts(activity.listView.getAdapter().getView(0, null, activity.listView)));
        assertEquals("2026-10-30 08:20\n0\nTicket\n", StandIn.texts(activity.listView.getAdapter().getView(1, null, activity.listView)));
    }

    @Test
    public void aMalformedReplyClosesTheProgressDialogAndSaysSo() {
        String noResponse = "No response from server. Please try again.";
        // Success arrives as the string "true" rather than a boolean, a reply the activity answers
        // with the no-response toast.
        standIn.server.onAction("login", call -> "{\"Success\":\"true\"}");
        WalletActivity activity = open(1);
        assertEquals(noResponse, toast());
        StandIn.await(() -> !activity.pDialog.isShowing());

        ShadowToast.reset();
        standIn.server.onAction("WalletTransactions", call -> "{\"Success\":\"true\"}");
        activity._Wallet_View_Ui.performClick();
        // The progress dialog opens as soon as the details row is clicked, before any reply
        // arrives.
        assertTrue(activity.pDialog.isShowing());
        StandIn.await(() -> !activity.pDialog.isShowing());
        assertEquals(noResponse, toast());

        ShadowToast.reset();
        standIn.server.onAction("TopupJazz", call -> "{\"Success\":false}");
        AlertDialog dialog = topUpBy(activity, "Jazz cash account");
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("03007654321");
        // The amount dialog closes even though the top-up reply then fails.
        assertNull(ok(dialog, R.id.et_input_amount, "500"));
        assertEquals(noResponse, toast());
        StandIn.await(() -> !activity.pDialog.isShowing());
    }

    @Test
    public void cardTopUpTakesFrom500AndOpensTheTopUpPage() {
        WalletActivity activity = open(1);
        balance(activity, "Wallet Balance: 1,200 PKR");
        AlertDialog dialog = topUpBy(activity, "Credit card account");
        // 499 is below the range, so the dialog stays open with the error and nothing is started.
        assertEquals("Please enter an amount from 500 to 9999 PKR", ok(dialog, R.id.et_input, "499"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertNull(ok(dialog, R.id.et_input, "500"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Card_WebView_Activity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("web_url");
        // The page's query carries user 1's PD_Number, and the amount comes last.
        assertTrue(url, url.contains("Topup.aspx?PD_Number=1002&") && url.endsWith("&Amount=500"));

        Card_WebView_Activity web = Robolectric.buildActivity(Card_WebView_Activity.class, page).setup().get();
        // The first child of the content view is taken to be the WebView the page loads in.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The page loads from the server's own base URL.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(standIn.server.url() + "Topup.aspx?"));
    }

    @Test
    public void jazzCashChecksTheAmountAndPhoneAndTheServerAnswersUnpaid() {
        WalletActivity activity = open(1);
        balance(activity, "Wallet Balance: 1,200 PKR");
        AlertDialog dialog = topUpBy(activity, "Jazz cash account");
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("03007654321");
        // The amount is checked before the phone number: 499 fails even though the number is
        // valid.
        assertEquals("Please enter an amount from 500 to 9999 PKR", ok(dialog, R.id.et_input_amount, "499"));
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("");
        assertEquals("Please enter your mobile number", ok(dialog, R.id.et_input_amount, "500"));
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("0300765432");
        // Ten digits fail the length check, which expects 11.
        assertEquals("Please enter a valid 11-digit mobile number", ok(dialog, R.id.et_input_amount, "500"));

        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("03007654321");
        // A valid amount and number close the dialog. The server answers unpaid, so the balance
        // stays as it was.
        assertNull(ok(dialog, R.id.et_input_amount, "500"));
        assertTrue(toast().startsWith("Payment not completed"));
        assertFalse(activity.pDialog.isShowing());
        assertEquals("Wallet Balance: 1,200 PKR", activity.balance_Info.getText().toString());
    }

    @Test
    public void aPaidJazzCashTopUpRefreshesTheBalance() {
        // Switched on before the activity opens, so the Jazz cash top-up below is answered as
        // paid.
        WalletCalls.paid = true;
        WalletActivity activity = open(1);
        balance(activity, "Wallet Balance: 1,200 PKR");
        AlertDialog dialog = topUpBy(activity, "Jazz cash account");
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("03007654321");
        assertNull(ok(dialog, R.id.et_input_amount, "500"));
        assertTrue(toast().startsWith("Your wallet was topped up with 500 PKR"));
        // The refreshed balance is 1,200 plus the 500 topped up, giving 1,700.
        balance(activity, "Wallet Balance: 1,700 PKR");
    }
}
