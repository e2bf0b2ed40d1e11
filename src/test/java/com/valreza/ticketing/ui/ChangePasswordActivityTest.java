/*
 * Tests the change-password screen, reached as a user would reach it. The @Before step saves
 * member 1001 with password "secret1" to shared preferences, opens the dashboard, picks the first
 * options menu item and builds the activity from the intent that item started. change() fills the
 * old, new and confirmation fields and taps the button. On success the server user and the stored
 * device user must both hold the new password; on every refused input both must still hold
 * "secret1".
 */
package com.valreza.ticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valreza.ticketing.R;
import com.valreza.ticketing.StandIn;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    private Activity activity;

    /** The first user of the stand-in, signed in on the device as the sign-in screen stores it; the screen is
     *  opened from the dashboard's options menu. */
    @Before
    public void signIn() {
        User user = new User();
        user.setPD_Number("1001");
        user.setPDNUMBER_FOR_LOGIN("03001234567");
        user.setDaewoo_no("DW-1001");
        user.setUSER_TYPE("M");
        user.setPassword("secret1");
        user.setActive("Active");
        Utils.SAVE_USER_TO_SHAREDPREFS(RuntimeEnvironment.getApplication(), user);
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        // Posted work is run before the options menu is read. The title check confirms that item 0
        // is the change password entry before it is selected.
        ShadowLooper.idleMainLooper();
        Menu menu = shadowOf(dashboard).getOptionsMenu();
        assertEquals(dashboard.getString(R.string.change_password), menu.getItem(0).getTitle().toString());
        dashboard.onOptionsItemSelected(menu.getItem(0));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The activity is built from the dashboard's own intent, so any extras it sends reach the
        // screen.
        activity = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
    }

    private void change(String oldPassword, String newPassword, String confirmation) {
        ((EditText) activity.findViewById(R.id.old_pass)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.new_pass)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.new_con_pass)).setText(confirmation);
        activity.findViewById(R.id.change_btn).performClick();
    }

    /**
     * This is the server copy of the first user, whose Password field a successful change updates.
     */
    private JsonObject serverUser() {
        return standIn.server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void theRightOldPasswordChangesItOnTheDeviceAndTheServerAndOpensTheDashboard() {
        change("secret1", "fresh9", "fresh9");
        StandIn.dialogWith(activity.getString(R.string.password_set));
        assertEquals("fresh9", serverUser().get("Password").getAsString());
        assertEquals("fresh9", Utils.GET_USER_FROM_SHARED_PREFS(activity).getPassword());

        // OK on the success dialog is what starts the dashboard.
        StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.ok)).performClick();
        assertEquals(MainDashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordNewOnesThatDifferOrAnEmptyFieldShowTheirMessageAndSendNothing() {
        // Each row holds the old password, the new one, the confirmation and the expected toast.
        // All rows run in turn on the same activity. The last row's confirmation is a single space
        // and must count as empty.
        String[][] cases = {
                {"wrong", "fresh9", "fresh9", activity.getString(R.string.password_not_match_old)},
                {"secret1", "fresh9", "fresh8", activity.getString(R.string.password_not_match)},
                {"", "fresh9", "fresh9", activity.getString(R.string.enter_old_password)},
                {"secret1", "", "fresh9", activity.getString(R.string.enter_new_password)},
                {"secret1", "fresh9", " ", activity.getString(R.string.enter_new_con_password)},
        };
        for (String[] c : cases) {
            change(c[0], c[1], c[2]);
            // The main looper is idled so that the toast raised by the click is shown before it is
            // read.
            ShadowLooper.idleMainLooper();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The progress dialog shows only while a request is out.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("secret1", serverUser().get("Password").getAsString());
        assertEquals("secret1", Utils.GET_USER_FROM_SHARED_PREFS(activity).getPassword());
    }
}
