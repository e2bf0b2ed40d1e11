/*
 * Tests the forgot-password screen. The screen is opened by tapping the forgot button on the
 * sign-in screen and building the activity from the intent that tap started. ask() types an
 * account number and taps Done. The tests check either the reset confirmation dialog or the toast
 * shown for an unknown or blank number.
 */
package com.valreza.ticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valreza.ticketing.R;
import com.valreza.ticketing.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The activity is built when the test instance is created, so each test starts with a freshly
     * opened screen.
     */
    private final Activity activity = openedFromTheSignInScreen();

    private static Activity openedFromTheSignInScreen() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forgot_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
    }

    private void ask(String accountNumber) {
        ((EditText) activity.findViewById(R.id.edtForgotPassword)).setText(accountNumber);
        activity.findViewById(R.id.btnDone).performClick();
    }

    @Test
    public void anAccountNumberTheServerHoldsShowsTheResetConfirmation() {
        ask("03001234567");
        String shown = StandIn.dialogWith(activity.getString(R.string.rest_password));
        assertTrue(shown.contains(activity.getString(R.string.password_sent_to_mobile)));
    }

    @Test
    public void anUnknownNumberOrAnEmptyFieldShowItsMessage() {
        ask("03009999999");
        // The unknown number's message is awaited because it follows a server reply. The blank
        // case is read right after idling the main looper. A single space must count as empty.
        assertEquals("Your account number doesn't exist.", StandIn.await(ShadowToast::getTextOfLatestToast));
        ask(" ");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.enter_daewoo_miles), ShadowToast.getTextOfLatestToast());
    }
}
