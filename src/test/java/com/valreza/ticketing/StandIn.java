package com.valreza.ticketing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valreza.ticketing.ui.UserLoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Supplier;

import stubserver.StandInServer;

/** Runs the stand-in server for a test, with the app's host setting pointed at it. */
public class StandIn extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start();
        System.setProperty(Volley_Controller.SERVER_SETTING, server.url());
    }

    /** Runs the tasks the test left due on the main looper, which Robolectric would drop between tests: one of them is
     *  ButterKnife's re-enabling of its static click debounce, without which no @OnClick works in any later test. */
    @Override
    protected void after() {
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(Volley_Controller.SERVER_SETTING);
        server.stop();
    }

    /** Runs the main looper until what gives a value (other than null or false), for ten seconds at most. */
    public static <T> T await(Supplier<T> what) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = what.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                fail("nothing came in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in on the sign-in screen as its user would; returns the screen that it opens then. */
    public static Intent signIn(String account, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return await(() -> shadowOf(login).getNextStartedActivity());
    }

    /** The texts of the latest dialog, once it shows and they hold text. */
    public static String dialogWith(String text) {
        return await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            String texts = dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
            return texts.contains(text) ? texts : null;
        });
    }

    /** The texts of the visible text views under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The first text view under root that shows text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
