/*
 * Tests the saved card list on the payment options screen. The screen is reached by signing in
 * through StandIn.signIn, opening the dashboard and tapping its Payment Options row. The server's
 * "cards" array supplies the list. Tests change that array before or after open(), then compare
 * the list rows, the toasts, the server entries and the card and user records stored in shared
 * preferences. row() and toast() pass their condition to StandIn.await before returning, because
 * the rows and toasts follow server replies.
 */
package com.valreza.ticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valreza.ticketing.R;
import com.valreza.ticketing.StandIn;
import com.valreza.ticketing.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Credit_Card_ListTest {

    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private ListView list;

    private JsonArray cards() {
        return standIn.server.data().getAsJsonArray("cards");
    }

    /** Signs in as the stand-in's first user, whose cards the sign-in brings, and taps Payment Options on the dashboard. */
    private void open() {
        Intent next = StandIn.signIn("03001234567", "secret1");
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class, next).setup().get();
        ((View) StandIn.find(dashboard.findViewById(R.id.dashboard_list), "Payment Options").getParent()).performClick();
        Intent options = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PaymentOptionActivity.class.getName(), options.getComponent().getClassName());
        list = Robolectric.buildActivity(PaymentOptionActivity.class, options).setup().get().findViewById(R.id.list_cards);
    }

    private View row(int i) {
        // The list must hold more than i children before row i is read.
        StandIn.await(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private String toast(String text) {
        // The supplier yields the text only when the latest toast equals it, and null otherwise.
        return StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null);
    }

    @Test
    public void theSecondCardBecomesTheDefaultAndADeletedCardGoes() {
        open();
        // The seeded data yields three rows: two cards and one Jazz account, matching the stored
        // counts of 2 and 1. Row 2 shows the account's mobile number.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("03001234567", ((TextView) row(2).findViewById(R.id.card_number)).getText().toString());
        assertEquals(2, Utils.GET_USER_FROM_SHARED_PREFS(app).get_Card_Count());
        assertEquals(1, Utils.GET_USER_FROM_SHARED_PREFS(app).get_Jazz_Count());
        // Ticking row 1 must set that card to ISDEFAULT 1 on the server and 0 on card 0. It must
        // also move the check in the list and in the stored cards.
        row(1).findViewById(R.id.chk).performClick();
        toast("Card set as default");
        assertEquals(1, cards().get(1).getAsJsonObject().get("ISDEFAULT").getAsInt());
        assertEquals(0, cards().get(0).getAsJsonObject().get("ISDEFAULT").getAsInt());
        assertFalse(((CheckBox) row(0).findViewById(R.id.chk)).isChecked());
        assertTrue(((CheckBox) row(1).findViewById(R.id.chk)).isChecked());
        assertTrue(Utils.GET_USER_CARD_FROM_SHARED_PREFS(app).get_Cards().get(1).is_IS_Default_Card_Or_Not());

        // A long press on the card number asks for confirmation. After Yes, the server, the
        // adapter and the stored cards all drop from 3 entries to 2.
        row(0).findViewById(R.id.card_number).performLongClick();
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("remove this card"));
        clickYes();
        toast("Card removed");
        assertEquals(2, cards().size());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, Utils.GET_USER_CARD_FROM_SHARED_PREFS(app).get_Cards().size());
    }

    @Test
    public void theLastCardCannotBeDeletedByEitherLongPress() {
        // Index 2 is removed first so that index 1 still points at the second entry, which leaves
        // a single card. Long presses on the number and on the type must each show the refusal
        // toast, making 2 toasts, and the card must stay.
        cards().remove(2);
        cards().remove(1);
        open();
        row(0).findViewById(R.id.card_number).performLongClick();
        row(0).findViewById(R.id.card_type).performLongClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("This account cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cards().size());
    }

    @Test
    public void aDefaultThatTheServerRefusesIsUndone() {
        open();
        // The second card is removed from the server after the list has loaded, so the server no
        // longer has the card that the click asks to make default. The screen must then show the
        // slow-internet toast and put the checks back on card 0.
        cards().remove(1);
        row(1).findViewById(R.id.chk).performClick();
        toast(app.getString(R.string.slow_internet));
        assertTrue(((CheckBox) row(0).findViewById(R.id.chk)).isChecked());
        assertFalse(((CheckBox) row(1).findViewById(R.id.chk)).isChecked());
        assertTrue(Utils.GET_USER_CARD_FROM_SHARED_PREFS(app).get_Cards().get(0).is_IS_Default_Card_Or_Not());
        assertFalse(Utils.GET_USER_CARD_FROM_SHARED_PREFS(app).get_Cards().get(1).is_IS_Default_Card_Or_Not());
    }

    private void clickYes() {
        View yes = StandIn.await(() -> StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        yes.performClick();
    }
}
