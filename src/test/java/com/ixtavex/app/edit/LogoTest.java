/*
 * Drives the logo picker end to end against the test server. The test logs in, opens the label
 * editor from the started app, and opens the logo screen from the editor's grid. It then checks
 * the tabs, uploads the same picture twice through the album and the cropper, deletes one logo,
 * and picks a public logo. Each step checks both the screen's lists and the server's own logo
 * list. The editor's label is read from the static DrawArea.dragView, and the next step depends on
 * each step's result having been passed back by hand.
 */
package com.ixtavex.app.edit;

import static com.ixtavex.app.edit.Editor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.home.Home;
import com.ixtavex.app.module.edit.activity.LogoActivity;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.view.NoScrollViewPager;
import com.ixtavex.app.view.stv.core.LogoElement;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics gives real bitmap pixels and real PNG encoding, which the picture file and the
 * cropper depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoTest {
    @Before
    public void freshStart() throws Exception {
        // The server starts first, and then Home.freshProcess resets the app's statics and empties
        // its preferences, so an earlier test's EventBus subscribers or saved state can't leak in.
        TestServer.start();
        Home.freshProcess();
    }

    /**
     * Takes the page's list from the pager child whose index equals the tab, after settling so
     * that the tab's request has filled it.
     */
    static RecyclerView logos(LogoActivity screen, int tab) {
        NoScrollViewPager pager = screen.findViewById(R.id.vp_view_pager);
        pager.setCurrentItem(tab);
        TestServer.settle();
        return (RecyclerView) pager.getChildAt(tab).findViewById(R.id.rv_logo_recycler_view);
    }

    @Test
    public void logoScreenListsUploadsDeletesAndAddsALogo() throws Exception {
        // The session is used only for the server-side checks through TestServer.call.
        String session = TestServer.login("13900016003", "pass16");
        // Both permissions are granted up front so that the screen never stops at a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        NewActivity ed = confirm(openForm(AppStartTest.startApp()));
        ed.findViewById(R.id.tab_2).performClick();
        ((GridView) ed.findViewById(R.id.gv_tab)).performItemClick(null, 7, 7);
        // This request Intent is kept because receiveResult must later be given the same Intent to
        // pair the logo screen's result with it.
        Intent logoIntent = shadowOf(ed).getNextStartedActivity();
        LogoActivity screen = Robolectric.buildActivity(LogoActivity.class, logoIntent).setup().get();
        TestServer.settle();
        NoScrollViewPager pager = screen.findViewById(R.id.vp_view_pager);
        assertEquals(3, pager.getAdapter().getCount());                  // "My" and the server's two classes
        assertEquals(screen.getString(R.string.my), pager.getAdapter().getPageTitle(0).toString());
        // The account has no logos of its own yet, so the "My" tab starts empty.
        assertEquals(0, logos(screen, 0).getAdapter().getItemCount());
        assertEquals(1, logos(screen, 1).getAdapter().getItemCount());   // Signs / Handling: Fragile
        assertEquals(2, ((RecyclerView) pager.getChildAt(1).findViewById(R.id.rv_navigation_recycler_view)).getAdapter().getItemCount());

        // upload a picture from the album as the account's logo
        File picture = new File(ed.getCacheDir(), "star.png");
        // A 60×60 opaque black PNG written to the cache dir gives the album result a real file
        // that its Uri can point at.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        upload(screen, picture);
        // The server counts the account's own logos (is_public 0), independently of what the
        // screen shows.
        assertEquals(1, TestServer.call(session, "method", "logo.get", "is_public", "0").getAsJsonArray("data").size());
        // The same RecyclerView is kept, and later counts are read from its adapter after each
        // reload.
        RecyclerView mine = logos(screen, 0);
        assertEquals(1, mine.getAdapter().getItemCount());
        row(mine, 0);                                                    // laid out as the screen shows it
        upload(screen, picture);                                         // a second one reloads the list
        assertEquals(2, mine.getAdapter().getItemCount());
        row(mine, 1);

        // delete one
        row(mine, 0).findViewById(R.id.iv_logo_delete).performClick();
        // Settling lets the delete request and the reload finish before both the list and the
        // server are checked.
        TestServer.settle();
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals(1, TestServer.call(session, "method", "logo.get", "is_public", "0").getAsJsonArray("data").size());

        // choose a public logo: it is added to the label
        clickRow(logos(screen, 1), 0);
        // Choosing a row finishes the logo screen with a result instead of leaving it open.
        assertTrue(screen.isFinishing());
        // Robolectric does not route the result between separately built activities, so it is
        // handed to the editor together with the original request.
        shadowOf(ed).receiveResult(logoIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The check polls up to 200 × 100 ms while the label is still empty, settling each time,
        // because the logo is added only after work that doesn't finish on the main looper alone.
        for (int i = 0; i < 200 && DrawArea.dragView.lb.Elements.isEmpty(); i++) {
            Thread.sleep(100);
            TestServer.settle();
        }
        assertEquals(1, DrawArea.dragView.lb.Elements.size());
        assertTrue(DrawArea.dragView.lb.Elements.get(0) instanceof LogoElement);
    }

    /** The "My" tab's upload button, a picture from the album, and the cropper's result. */
    private static void upload(LogoActivity screen, File picture) throws Exception {
        ((NoScrollViewPager) screen.findViewById(R.id.vp_view_pager)).setCurrentItem(0);
        // Upload opens a choice dialog, and tapping the album entry starts the gallery request
        // that is read next.
        screen.findViewById(R.id.btn_upload).performClick();
        clickDialog(R.id.tv_album);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        // An OK result whose data is the picture's file Uri stands in for the user's pick, and the
        // screen answers by starting the cropper.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The loop waits up to 20 s for the cropper to finish by itself, settling between sleeps.
        for (int i = 0; i < 200 && !cropper.isFinishing(); i++) {
            Thread.sleep(100);
            TestServer.settle();
        }
        // The cropper's own code and Intent go back to the screen, paired with the crop request,
        // which then uploads the result.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        TestServer.settle();
    }
}
