/*
 * Tests where SplashActivity leads after its version check against the StandIn rule's server.
 * Without a stored user it goes to the login screen; a stored user with a live session reaches the
 * dashboard. An ended session, a switched-off platform and a newer version each show a dialog
 * instead. start() and dialogText() build the activity and wait for the first outcome. They then
 * settle and assert that nothing more happened: no second screen, exactly one dialog, and exactly
 * one getVersion1 request.
 */
package com.valreza.ticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.valreza.ticketing.StandIn;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The one screen that the start opens, after one version check. */
    private Intent start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // getNextStartedActivity removes the intent it returns, so the null check below proves
        // that no second screen was started.
        Intent next = StandIn.await(() -> shadowOf(app).getNextStartedActivity());
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        return next;
    }

    /** The text of the one dialog that the start shows, after one version check. */
    private String dialogText() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        StandIn.await(ShadowDialog::getLatestDialog);
        settle();
        // A second dialog, from a repeated check for example, would make this count larger than
        // one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        return StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Lets any repeat of the start's animations and calls come, then checks that one version check was sent. */
    private void settle() {
        // Three seconds of looper time runs any delayed steps of the start, such as animations
        // ending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIn.await(() -> true);
        // served holds the paths the server answered. Exactly one of them has to end with
        // getVersion1.
        assertEquals(1, standIn.server.served.stream().filter(p -> p.endsWith("getVersion1")).count());
    }

    private void storeUser(String pdNumber) {
        User user = new User();
        user.setPD_Number(pdNumber);
        user.setActive("Active");
        Utils.SAVE_USER_TO_SHAREDPREFS(app, user);
    }

    private JsonObject platform() {
        return standIn.server.data().getAsJsonArray("platforms").get(0).getAsJsonObject();
    }

    @Test
    public void withNoStoredUserTheStartReachesTheLoginScreen() {
        assertEquals(UserLoginActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void aStoredUserWithALiveSessionReachesTheDashboard() {
        storeUser("1001");
        assertEquals(MainDashboardActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void aStoredUserWhoseSessionEndedIsToldSo() {
        storeUser("1001");
        // The first user in the server data gets SessionStatus "0", which the test expects to end
        // the session.
        standIn.server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("SessionStatus", "0");
        assertTrue(dialogText().contains("Your session has been expired"));
    }

    @Test
    public void aPlatformSwitchedOffShowsTheServersMessage() {
        platform().addProperty("PlatformActive", "0");
        // The dialog shows whatever PlatformMessage the server data holds, read back from the same
        // object.
        assertTrue(dialogText().contains(platform().get("PlatformMessage").getAsString()));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() {
        // Raising PlatformVersion makes the start offer an update instead of moving on.
        platform().addProperty("PlatformVersion", "151");
        assertTrue(dialogText().contains("An update is available"));
    }
}
