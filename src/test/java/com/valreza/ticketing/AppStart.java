/*
 * Builds SplashActivity under Robolectric against the StandIn server and waits for the first
 * screen it starts or dialog it shows. It then counts the getVersion1 calls served and every
 * screen and dialog opened. A reached screen is built again from its own intent and run, while a
 * dialog is used as it is. The texts of the resulting view are printed, and the view is drawn into
 * a bitmap. The optional sign-in runs before the splash is built, so the splash starts only after
 * that sign-in has finished.
 */
package com.valreza.ticketing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valreza.ticketing.ui.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command of the README: the stand-in server, then the launcher activity under Robolectric,
 * its host here. It prints the screen that the start reaches and its texts, and writes a screenshot.
 * -Dstart.user=PD signs in first, on the sign-in screen, with the stand-in's user of that PD number.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The rule starts the server and points Volley_Controller.SERVER_SETTING at it before start()
     * runs, and stops it afterwards.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void start() throws Exception {
        // The empty default means no sign-in; only a non-empty property leads to signIn.
        String pdNumber = System.getProperty("start.user", "");
        if (!pdNumber.isEmpty()) {
            signIn(pdNumber);
        }
        // setup() takes the splash through create, start and resume, so its first calls are
        // already queued.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls until the splash has started a screen or a dialog exists. The intent is checked
        // first, so if both are present the intent wins. getNextStartedActivity removes the intent
        // it returns from the shadow's queue.
        Object reached = StandIn.await(() -> {
            Intent next = shadowOf(splash).getNextStartedActivity();
            return next != null ? next : ShadowDialog.getLatestDialog();
        });
        // Advances the main looper's clock by three seconds, so tasks the splash posted with a
        // delay also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A supplier that is always true returns after a single 100 ms idle pass, giving queued
        // replies one more turn.
        StandIn.await(() -> true);
        // The reached intent was already taken off the queue by await, so it is added by hand. For
        // example, one shown dialog plus a reached intent gives 2 before the loop runs.
        int opened = ShadowDialog.getShownDialogs().size() + (reached instanceof Intent ? 1 : 0);
        // Each call pops one more started intent, so two further starts raise the example count
        // from 2 to 4.
        while (shadowOf(splash).getNextStartedActivity() != null) {
            opened++;
        }
        System.out.println("Version checks: " + standIn.server.served.stream().filter(p -> p.endsWith("getVersion1"))
                .count() + ", screens and dialogs opened: " + opened);
        View view;
        String screen;
        // The screen is built from the class named in the intent, with that same intent, so it
        // receives the extras the splash set.
        if (reached instanceof Intent) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(((Intent) reached).getComponent().getClassName()).asSubclass(Activity.class),
                    (Intent) reached).setup().get();
            // One looper pass lets the new screen's first posted work run before its texts are
            // read.
            StandIn.await(() -> true);
            screen = activity.getClass().getSimpleName();
            view = activity.getWindow().getDecorView();
        } else {
            screen = "SplashActivity, with a dialog";
            view = ((Dialog) reached).getWindow().getDecorView();
        }
        System.out.println("Screen: " + screen + "\n" + StandIn.texts(view));
        // Math.max keeps each side at least 1 pixel, because createBitmap rejects a zero width or
        // height, as an unlaid-out view would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /** Signs in on the sign-in screen with the stand-in's user of that PD number, as its user would. */
    private void signIn(String pdNumber) {
        // Scans every user record. No match means no sign-in. Several matches sign in once per
        // match.
        for (JsonElement user : standIn.server.data().getAsJsonArray("users")) {
            JsonObject record = user.getAsJsonObject();
            if (record.get("PD_Number").getAsString().equals(pdNumber)) {
                // Signs in with the record's PDNUMBER_FOR_LOGIN and Password, not the PD_Number it
                // was matched on.
                StandIn.signIn(record.get("PDNUMBER_FOR_LOGIN").getAsString(), record.get("Password").getAsString());
            }
        }
    }
}
