/*
 * Drives the app's start under Robolectric with native graphics, so views draw real pixels into
 * bitmaps. launch sets the splash permissions on the shadow application, builds SplashActivity and
 * advances the main looper. startApp builds on launch by taking the intent the splash started and
 * building a visible MainActivity from it. texts and saveScreen serve the first test's printout
 * and screenshot. The second test replays a denial and checks the intents the splash started.
 */
package com.ixtavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavex.app.base.PrintApplication;
import com.ixtavex.app.home.SplashActivity;
import com.ixtavex.app.module.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, as Android does it: the launcher intent opens the splash screen, which asks for
 * its permissions and then opens MainActivity. Run alone, this is the README's start command: it
 * prints what the first screen shows and saves it as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * launch grants or denies all three together, and the denial test passes them back in this
     * order.
     */
    private static final String[] SPLASH_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Runs once, before any test in the class starts.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** Launches the app from its launcher intent; returns the splash screen after its delay. */
    public static SplashActivity launch(Intent intent, boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        // The grant or denial must be in place before buildActivity, so the splash sees it during
        // setup.
        if (grant) {
            shadowOf(app).grantPermissions(SPLASH_PERMISSIONS);
        } else {
            shadowOf(app).denyPermissions(SPLASH_PERMISSIONS);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the main looper's clock by one second, running messages posted with delays up
        // to that; anything delayed longer has not run yet.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return splash;
    }

    /** Starts the app as a user does and returns the main screen once its first replies are in. */
    public static MainActivity startApp() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = launch(launcher, true);
        // This returns and removes the next started intent, or null if the splash started nothing,
        // in which case the next line throws NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // MainActivity is built from the exact intent the splash sent, so its extras arrive too;
        // visible() attaches the window, which gives the views a real size for saveScreen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        TestServer.settle();
        return main.get();
    }

    @Test
    public void startsAtTheLauncherAndShowsTheThreeTabs() throws Exception {
        assertNotNull(PrintApplication.getInstance());
        MainActivity main = startApp();

        // Only visible TextViews are collected, so the count of three is of visible tab labels.
        List<String> tabs = texts(main.findViewById(R.id.tl_tab_layout));
        System.out.println("Tabs: " + tabs);
        assertEquals(3, tabs.size());
        assertEquals(main.getString(R.string.home), tabs.get(0));

        RecyclerView homeList = main.findViewById(R.id.rv_recycler_view);
        List<String> rows = new ArrayList<>();
        // getChildCount covers only the rows laid out on screen, so this printout can be shorter
        // than getItemCount.
        for (int i = 0; i < homeList.getChildCount(); i++) {
            rows.add(String.join(" ", texts(homeList.getChildAt(i))).trim());
        }
        System.out.println("Home list: " + rows);
        assertTrue(homeList.getAdapter().getItemCount() >= 1);
        // The test.output.dir system property overrides the folder; otherwise "target" relative to
        // the working directory.
        saveScreen(main, new File(System.getProperty("test.output.dir", "target"), "app-start.png"));
    }

    @Test
    public void deniedPermissionsCloseTheSplashScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
                SplashActivity.class.getName());
        SplashActivity splash = launch(launcher, false);
        // Calls the result handler directly with request code 103 and -1, which is
        // PERMISSION_DENIED, for each of the three permissions.
        splash.onRequestPermissionsResult(103, SPLASH_PERMISSIONS, new int[]{-1, -1, -1});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // Drains every started intent; each must have a null component, otherwise the assertion
        // fails and prints that component.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent() == null ? null : started.getComponent().getClassName(),
                    started.getComponent());
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view whose own flag is not VISIBLE yields nothing, and its children are skipped
        // whatever their own flags.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Subclasses such as Button count as text; children are read depth first, in child order.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static void saveScreen(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An activity that was never made visible has zero width or height here, and createBitmap
        // then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }
}
