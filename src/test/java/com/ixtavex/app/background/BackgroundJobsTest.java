/*
 * Runs the app's unattended work against TestServer. Phone templates saved while logged out are
 * uploaded at login, and labels in the old SQLite store become phone templates on the first start
 * only. A connectivity broadcast uploads offline templates and reloads the list. A higher server
 * version brings an update dialog whose confirm downloads the package and starts the installer.
 * Each test starts and ends with Home.freshProcess, and most waits go through until.
 */
package com.ixtavex.app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.database.table.LabelModel;
import com.ixtavex.app.global.SqliteHelper;
import com.ixtavex.app.home.Home;
import com.ixtavex.app.login.Ui;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.login.activity.LoginActivity;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.TemplateCache;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** What the app does by itself: uploads, migration of old labels, network return, update check. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * The server is started once for the class; the last test changes the app version it
     * advertises and puts it back in its finally block.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Resetting both before and after each test keeps a failing test from leaving login, cache or
     * preferences behind for the next one.
     */
    @Before
    @After
    public void fresh() throws Exception {
        Home.freshProcess();
    }

    /** Lets the app's threads and replies run until done holds (at most 10 s). */
    private static void until(Callable<Boolean> done) throws Exception {
        // The condition is checked before each of up to 50 settle rounds, so one already met costs
        // nothing; the final assert repeats the check so a timeout fails the test instead of
        // passing.
        for (int i = 0; i < 50 && !done.call(); i++) {
            TestServer.settle();
        }
        assertTrue(done.call());
    }

    @Test
    public void phoneTemplatesGoToTheAccountAfterLogin() throws Exception {
        TestServer.login("13900170001", "secret");
        // Clearing the login status leaves the account on the server but the app logged out, so
        // the next two templates are saved as phone-only ones.
        SharePreUtil.clearLoginStatus();
        Home.savePhoneTemplate("new_puty11", "Shelf A", true);
        Home.savePhoneTemplate("new_puty12", "Shelf B", false);
        Home.allFilesAccess(true);
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        // An asterisk marks a row not yet on the server; Shelf B, saved later, is listed before
        // Shelf A.
        assertEquals(Arrays.asList("", "Shelf B*", "Shelf A*"), Home.myRows(main));

        Ui.click(main, R.id.rl_head);
        LoginActivity login = Ui.next(main, LoginActivity.class);
        Ui.type(login, R.id.et_phone_number, "13900170001");
        Ui.type(login, R.id.et_password, "secret");
        Ui.click(login, R.id.btn_login);
        // An empty TemplateCache means every phone template was uploaded; the extra settle lets
        // the list reload before its rows, now without asterisks, are compared.
        until(() -> TemplateCache.getTemplateDataList().isEmpty());
        TestServer.settle();
        assertEquals(Arrays.asList("", "Shelf B", "Shelf A"), Home.myRows(main));

        JsonArray mine = TestServer.call(SharePreUtil.getSessionId(), "method", "template.get", "is_public", "0").getAsJsonArray("data");
        assertEquals(2, mine.size());
        // The server also lists newest first, so index 1 is Shelf A, saved with true: its images
        // are named after its local id, while Shelf B, saved with false, has an empty
        // background_image.
        JsonObject a = mine.get(1).getAsJsonObject();
        assertEquals("Shelf A", a.get("template_name").getAsString());
        assertTrue(a.get("preview_image").getAsString().endsWith("/new_puty11.png"));
        assertTrue(a.get("background_image").getAsString().endsWith("/new_puty11bg.png"));
        assertEquals("", mine.get(0).getAsJsonObject().get("background_image").getAsString());
    }

    /** A label in the old store's format: header, print settings and one text element. */
    private static final String OLD_LABEL = "{\"header\":{\"LabelName\":\"Old shelf\",\"Width\":40,\"Height\":30,"
            + "\"LabelId\":\"old1\",\"backGroundImageUrl\":\"\",\"topMargin\":0,\"scale\":1,\"leftMargin\":0,\"isLock\":0},"
            + "\"printinfo\":{\"PrintDestiny\":6,\"PrintSpeed\":3,\"printCopies\":1,\"PrintQuantity\":1,\"PageType\":1,"
            + "\"PrintDirect\":0},\"elements\":[{\"type\":1,\"width\":200,\"height\":40,\"_content\":\"Old text\","
            + "\"textCellSpace\":0,\"dataSourceColIndex\":-1,\"dataSourceColName\":\"\",\"textMode\":0,\"top\":8,"
            + "\"left\":8,\"autoBreak\":0,\"textRowMode\":0,\"textRowSpace\":0,\"fontBlod\":0,\"fontIndex\":14,"
            + "\"fontItalic\":0,\"fontDelete\":0,\"isPrinter\":1,\"ddStep\":0,\"rate\":0,\"familyName\":\"\",\"inputMode\":0}]}";

    @Test
    public void oldLabelsBecomePhoneTemplatesOnce() throws Exception {
        // Writes one label straight into the old store before the app starts, so start-up has
        // something to convert.
        SqliteHelper.Save("old1", "Old shelf", 40, 30, 0, OLD_LABEL, "");
        MainActivity main = AppStartTest.startApp();
        until(() -> SharePreUtil.getDataConversion() == 1 && TemplateCache.getTemplateDataList().size() == 1);
        LabelModel m = new Gson().fromJson(TemplateCache.getTemplateDataList().get(0), LabelModel.class);
        assertEquals("Old shelf", m.template_name);
        // The converted label gets a fresh new_puty local id, like a template saved on the phone,
        // instead of keeping old1.
        assertTrue(m.lid.startsWith("new_puty"));
        assertEquals(3, m.paper_type);                               // old page type 1
        assertTrue(m.content.contains("Old text"));
        Home.pullDown(Home.list(Home.page(main, 0)));
        assertEquals(Arrays.asList("", "Old shelf*"), Home.myRows(main));

        // With the conversion flag already 1, a second start must still leave one template; the
        // sleep and settle give any repeated conversion time to show up in the count.
        AppStartTest.startApp();                                     // the next start converts nothing
        Thread.sleep(1000);
        TestServer.settle();
        assertEquals(1, TemplateCache.getTemplateDataList().size());
    }

    @Test
    public void networkReturnUploadsAndReloads() throws Exception {
        String session = TestServer.login("13900170002", "secret");
        Home.upload(session, "Already there");
        Home.savePhoneTemplate("new_puty21", "Made offline", false);
        Home.allFilesAccess(true);
        Home.network(false);
        MainActivity main = AppStartTest.startApp();
        assertEquals(Arrays.asList("", "Made offline*"), Home.myRows(main));

        Home.network(true);
        // Turning the network on does not by itself notify the app; this CONNECTIVITY_ACTION
        // broadcast does, and must lead to the offline template being uploaded and both rows
        // reloaded.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until(() -> TemplateCache.getTemplateDataList().isEmpty());
        TestServer.settle();
        assertEquals(Arrays.asList("", "Made offline", "Already there"), Home.myRows(main));
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        AppStartTest.startApp();                                     // the server's version is this one's
        assertNull(ShadowDialog.getLatestDialog());

        File apk = File.createTempFile("app-2", ".apk");
        Files.write(apk.toPath(), "new package".getBytes("UTF-8"));
        // The server is told to advertise version 2 with this file and these notes, which the
        // dialog must then show.
        TestServer.start().setAppVersion(2, apk, "Faster printing");
        try {
            MainActivity main = AppStartTest.startApp();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Faster printing", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
            // Confirm starts the download; the wait ends once the file reaches the source's
            // length, and only then are its bytes compared.
            dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
            File got = new File(main.getFilesDir(), "PUTY/" + apk.getName());   // the app's own folder, not shared storage
            until(() -> got.length() == apk.length());
            assertEquals("new package", new String(Files.readAllBytes(got.toPath()), "UTF-8"));
            // then Android's installer is given the package
            Intent[] install = new Intent[1];
            // Started activities are drained one per round, keeping the first ACTION_VIEW intent,
            // since other starts may be queued ahead of it; the one-slot array lets the lambda
            // hand the intent out.
            until(() -> {
                Intent next = shadowOf(main).getNextStartedActivity();
                install[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : install[0];
                return install[0] != null;
            });
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals(got.getName(), install[0].getData().getLastPathSegment());
        } finally {
            // Puts the advertised version back to 1 even when an assertion fails, so later tests
            // see no update offer.
            TestServer.start().setAppVersion(1, apk, "");
        }
    }
}
