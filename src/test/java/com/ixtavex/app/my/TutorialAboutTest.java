/*
 * Opens the tutorial and about screens from the My tab. The tutorial test saves Chinese as the app
 * language and checks that the WebView loads the server's page with language=cn and tenant=1. It
 * then fetches that URL itself to confirm the server answers with the page. The about test checks
 * the title, the app label and that the back arrow finishes the screen. The @After resets the
 * saved language so later tests follow the system.
 */
package com.ixtavex.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.login.Ui;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.my.activity.AboutUsActivity;
import com.ixtavex.app.module.my.activity.TeachActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

/** The tutorial page and the about screen, opened from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class TutorialAboutTest {

    @Before
    public void setUp() {
        Ui.fresh();
    }

    @After
    public void followSystem() {
        SharePreUtil.setString("SP_LANGUAGE", "");
        SharePreUtil.setString("SP_COUNTRY", "");
    }

    @Test
    public void tutorialShowsTheServersPageInTheAppsLanguage() throws Exception {
        SharePreUtil.setString("SP_LANGUAGE", "zh");      // chosen earlier on the language screen
        SharePreUtil.setString("SP_COUNTRY", "CN");
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        Ui.click(main, R.id.rl_teach);
        TeachActivity teach = Ui.next(main, TeachActivity.class);
        assertEquals(teach.getString(R.string.teach), Ui.text(teach, R.id.tv_break_title));
        // Robolectric's WebView shadow records the last URL passed to it instead of rendering the
        // page.
        String url = shadowOf((WebView) teach.findViewById(R.id.wv_WebView)).getLastLoadedUrl();
        assertEquals(TestServer.start().getBaseUrl() + "web/putyvideo.html?language=cn&tenant=1", url);
        // Scanner with the \A delimiter reads the whole stream as one token.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<title>Tutorial</title>"));
        }
    }

    @Test
    public void aboutUsOpensFromTheMyTab() {
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        Ui.click(main, R.id.rl_about_us);
        AboutUsActivity about = Ui.next(main, AboutUsActivity.class);
        assertEquals(about.getString(R.string.about_us), Ui.text(about, R.id.tv_break_title));
        // The name shown must equal the app label from the package manager, not a fixed string.
        assertEquals(about.getPackageManager().getApplicationLabel(about.getApplicationInfo()).toString(),
                Ui.text(about, R.id.tv_about_us_name));
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }
}
