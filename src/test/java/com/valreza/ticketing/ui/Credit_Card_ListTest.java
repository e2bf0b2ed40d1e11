package com.valreza.ticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valreza.ticketing.R;
import com.valreza.ticketing.StandIn;
import com.valreza.ticketing.model.Card_Info;
import com.valreza.ticketing.model.Card_info_list;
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

@RunWith(RobolectricTestRunner.class)
public class Credit_Card_ListTest {

    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private ListView list;

    /** The signed-in user's two cards and JazzCash account, as the stand-in keeps them, on the device. */
    @Before
    public void storeTheCards() {
        Card_info_list cards = new Card_info_list();
        for (JsonElement c : cards()) {
            JsonObject o = c.getAsJsonObject();
            cards.get_Cards().add(new Card_Info(o.get("CARD_NUMBER").getAsString(), o.get("CARDTYPE").getAsString(),
                    o.get("ISDEFAULT").getAsInt(), o.get("RECURRENCE_ID").getAsString(), o.get("MEMBER_ID").getAsString()));
        }
        Utils.SAVE_USER_CARD_TO_SHAREDPREFS(app, cards);
    }

    private JsonArray cards() {
        return standIn.server.data().getAsJsonArray("cards");
    }

    private void open() {
        list = Robolectric.buildActivity(Credit_Card_List.class).setup().get().findViewById(R.id.list_cards);
    }

    private View row(int i) {
        StandIn.await(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private String toast(String text) {
        return StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null);
    }

    @Test
    public void theSecondCardBecomesTheDefaultAndADeletedCardGoes() {
        open();
        assertEquals(3, list.getAdapter().getCount());
        row(1).findViewById(R.id.chk).performClick();
        toast("Card set as default");
        assertEquals(1, cards().get(1).getAsJsonObject().get("ISDEFAULT").getAsInt());
        assertEquals(0, cards().get(0).getAsJsonObject().get("ISDEFAULT").getAsInt());
        assertFalse(((CheckBox) row(0).findViewById(R.id.chk)).isChecked());
        assertTrue(((CheckBox) row(1).findViewById(R.id.chk)).isChecked());

        row(0).findViewById(R.id.card_number).performLongClick();
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("remove this card"));
        clickYes();
        toast("Card removed");
        assertEquals(2, cards().size());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, Utils.GET_USER_CARD_FROM_SHARED_PREFS(app).get_Cards().size());
    }

    @Test
    public void theLastCardCannotBeDeleted() {
        Card_info_list one = Utils.GET_USER_CARD_FROM_SHARED_PREFS(app);
        one.get_Cards().subList(1, 3).clear();
        Utils.SAVE_USER_CARD_TO_SHAREDPREFS(app, one);
        open();
        row(0).findViewById(R.id.card_type).performLongClick();
        assertEquals("This account cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(3, cards().size());
    }

    private void clickYes() {
        View yes = StandIn.await(() -> StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        yes.performClick();
    }
}
