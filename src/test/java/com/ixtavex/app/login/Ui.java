package com.ixtavex.app.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.home.Home;
import com.ixtavex.app.module.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

/** Test support for the account screens: the My tab, typing, clicks and the screen started next. */
public final class Ui {
    private Ui() {
    }

    /** Switches the main screen to its My tab. */
    public static MainActivity myTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tl_tab_layout)).getChildAt(2).performClick();
        TestServer.settle();
        return main;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and waits until the app's requests are answered. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestServer.settle();
    }

    /** Starts the server and gives the app a fresh process state (preferences, EventBus, template cache). */
    public static void fresh() {
        TestServer.start();
        try {
            Home.freshProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Intent the app sent to start a screen of this type (others started in between are skipped). */
    public static Intent sent(Activity from, Class<?> type) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getName() + " was not started");
    }

    /** Builds the screen the app started, with the Intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        T screen = Robolectric.buildActivity(type, sent(from, type)).setup().get();
        TestServer.settle();
        return screen;
    }

    /**
     * Brings the running main screen back to the front, as Android does when the screen above it
     * finishes; a MainActivity Intent that screen sent (singleTask) is delivered with onNewIntent.
     */
    public static void back(MainActivity main, Intent sent) {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        if (sent != null) {
            instrumentation.callActivityOnNewIntent(main, sent);
        }
        instrumentation.callActivityOnResume(main);
        TestServer.settle();
    }

    /** Creates an account on the server only (the app stays logged out); returns the server's reply data. */
    public static JsonObject register(String mobile, String password) {
        TestServer.call("", "method", "code.send", "mobile", mobile, "type", "2");
        return TestServer.call("", "method", "user.register", "mobile", mobile, "password", password,
                "verification_code", TestServer.start().lastCode(mobile)).getAsJsonObject("data");
    }
}
