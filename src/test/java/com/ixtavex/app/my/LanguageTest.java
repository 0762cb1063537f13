/*
 * Checks the language screen and the locale the app starts in. The first test picks Simplified
 * Chinese and expects the choice to clear the saved classification, the downloaded fonts and the
 * font choice. It then follows the delayed restart through SplashActivity into a new MainActivity
 * whose resources, request language and texts all use the new locale, and it compares string names
 * across the resource folders. The second test writes the saved language keys directly before
 * starting the app, then clears the language and sets Korean device qualifiers to check the
 * follow-system path.
 */
package com.ixtavex.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.home.SplashActivity;
import com.ixtavex.app.login.Ui;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.my.activity.LanguageManagementActivity;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Choosing the app's language; the saved language applies at the next start (MultiLanguageUtils). */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        Ui.fresh();
    }

    /** SharePreUtil outlives the test: leave no language behind for the tests after this one. */
    @After
    public void followSystem() {
        // Index 0 with an empty language and country is the follow-system state the first test
        // expects at its start.
        SharePreUtil.setInt("SP_MultiLanguage", 0);
        SharePreUtil.setString("SP_LANGUAGE", "");
        SharePreUtil.setString("SP_COUNTRY", "");
    }

    static Locale locale(Activity a) {
        // The first locale of the activity's configuration, which its resources were loaded in.
        return a.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void choosingALanguageRestartsTheAppInIt() throws Exception {
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        assertEquals(main.getString(R.string.follow_system), Ui.text(main, R.id.tv_language));
        // A classification, a font file and a font choice are seeded here, so the assertions after
        // the language click can show that all three were cleared.
        SharePreUtil.setPersonalClassification(Collections.singleton("1"));
        File fonts = new File(main.getFilesDir(), "dfonts");
        fonts.mkdirs();
        new File(fonts, "Mine.ttf").createNewFile();
        SharePreUtil.setFontUsedName("Mine");
        SharePreUtil.setFontUsedPuth("Mine.ttf");

        Ui.click(main, R.id.rl_language_management);
        LanguageManagementActivity languages = Ui.next(main, LanguageManagementActivity.class);
        RecyclerView list = languages.findViewById(R.id.rv_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_language)).getText().toString());
        }
        // The expected row order fixes index 1 as Simplified Chinese for the click below.
        assertEquals(Arrays.asList("Follow system", "Simplified Chinese", "English", "Korean", "Russian", "Arabic"), names);

        // The saved index becomes 1, and the language screen's own configuration switches at once,
        // before any restart.
        list.getChildAt(1).performClick();
        assertEquals(1, SharePreUtil.getInt("SP_MultiLanguage", 0));
        assertEquals(Locale.SIMPLIFIED_CHINESE, locale(languages));
        assertTrue(SharePreUtil.getPersonalClassification().isEmpty());
        assertEquals(0, fonts.list().length);
        assertEquals("", SharePreUtil.getFontUsedName() + SharePreUtil.getFontUsedPuth());

        // The restart is posted with a delay. 500 ms of main-looper time lets it run, which
        // finishes both screens and starts SplashActivity from the language screen.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(main.isFinishing() && languages.isFinishing());
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, locale(splash));
        // One second of looper time passes the splash screen's wait, so it starts MainActivity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainActivity again = Ui.myTab(Ui.next(splash, MainActivity.class));
        assertEquals(Locale.SIMPLIFIED_CHINESE, locale(again));
        // The request language for Simplified Chinese is "cn", not the locale's "zh".
        assertEquals("cn", HttpUtil.getLanguage());
        assertEquals(again.getString(R.string.simplified_chinese), Ui.text(again, R.id.tv_language));
        assertEquals("点击登录", Ui.text(again, R.id.tv_login_type));     // the main screen's texts are Chinese

        // each language's folder has every string of values/
        Set<String> english = stringNames("values");
        // Each translated folder must have exactly the string names of values/. The folder name is
        // the assertion message, so a failure says which folder differs.
        for (String folder : new String[] {"values-zh-rCN", "values-ko", "values-ru", "values-ar"}) {
            assertEquals(folder, english, stringNames(folder));
        }
    }

    /**
     * Collects the name attribute of every <string> entry in all files of a res folder, using a
     * regex over the raw XML. The relative path is resolved against the working directory.
     */
    private static Set<String> stringNames(String folder) throws Exception {
        Set<String> names = new TreeSet<>();
        for (File file : new File("src/main/res", folder).listFiles()) {
            Matcher m = Pattern.compile("<string name=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            while (m.find()) {
                names.add(m.group(1));
            }
        }
        return names;
    }

    @Test
    public void theSavedLanguageAppliesAtTheStart() {
        // Language and country are saved before the start, so the app applies them while it
        // launches.
        SharePreUtil.setString("SP_LANGUAGE", "ar");
        SharePreUtil.setString("SP_COUNTRY", "SA");
        MainActivity main = AppStartTest.startApp();
        assertEquals(new Locale("ar", "SA"), locale(main));
        // Arabic turns the window's layout direction to right-to-left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
        assertEquals("اضغط لتسجيل الدخول", Ui.text(main, R.id.tv_login_type));

        SharePreUtil.setString("SP_LANGUAGE", "");     // follow the system again: a Korean phone shows Korean
        // The Robolectric qualifiers set the device locale for the activities built after this
        // call.
        RuntimeEnvironment.setQualifiers("ko-rKR");
        MainActivity korean = AppStartTest.startApp();
        assertEquals(Locale.KOREA, locale(korean));
        assertEquals("탭하여 로그인", Ui.text(korean, R.id.tv_login_type));
    }
}
