package com.valreza.ticketing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valreza.ticketing.model.User;
import com.valreza.ticketing.ui.SplashActivity;
import com.valreza.ticketing.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command of the README: the stand-in server, then the launcher activity under Robolectric,
 * its host here. It prints the screen that the start reaches and its texts, and writes a screenshot.
 * -Dstart.user=PD stores that signed-in user on the device first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void start() throws Exception {
        String pdNumber = System.getProperty("start.user", "");
        if (!pdNumber.isEmpty()) {
            User user = new User();
            user.setPD_Number(pdNumber);
            user.setActive("Active");
            Utils.SAVE_USER_TO_SHAREDPREFS(RuntimeEnvironment.getApplication(), user);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Object reached = StandIn.await(() -> {
            Intent next = shadowOf(splash).getNextStartedActivity();
            return next != null ? next : ShadowDialog.getLatestDialog();
        });
        View view;
        String screen;
        if (reached instanceof Intent) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(((Intent) reached).getComponent().getClassName()).asSubclass(Activity.class),
                    (Intent) reached).setup().get();
            StandIn.await(() -> true);
            screen = activity.getClass().getSimpleName();
            view = activity.getWindow().getDecorView();
        } else {
            screen = "SplashActivity, with a dialog";
            view = ((Dialog) reached).getWindow().getDecorView();
        }
        System.out.println("Screen: " + screen + "\n" + StandIn.texts(view));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
