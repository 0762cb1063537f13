/*
 * Robolectric tests for the template details screen, opened from the home lists against a
 * TestServer started once for the class. openMine seeds an account with "Cable tag", whose fields
 * the tests later read back. It also saves "Phone label" on this phone only, starts the app and
 * taps a row of the "My" list. It records main, session and cableId for the later steps of each
 * test. The tests cover the shown settings, and the print, edit, share, add and delete actions.
 * backToMyList re-reads the "My" list after the details screen closes.
 */
package com.ixtavex.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import androidx.test.platform.app.InstrumentationRegistry;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.activity.PrintActivity;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.module.login.activity.NationalRegionActivity;
import com.ixtavex.app.uitls.TemplateCache;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A template's details screen and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class TemplateDetailsTest {
    /**
     * The started main screen; set by openMine, or directly by the test that starts without a
     * login, and read by backToMyList.
     */
    private MainActivity main;
    /**
     * Session of the logged-in account, used to upload more templates and to query the server
     * after an action.
     */
    private String session;
    /**
     * The server id returned for "Cable tag"; the edit test expects it as the editor's "lid"
     * extra.
     */
    private String cableId;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    @After
    public void fresh() throws Exception {
        Home.freshProcess();
    }

    /**
     * Logs in as mobile, with "Cable tag" in the account and "Phone label" on this phone only; starts
     * the app and opens the "My" list's row (1 the phone's, 2 the account's).
     */
    private TemplateDetailsActivity openMine(String mobile, int row) {
        // Each test passes its own mobile number, all with the password "secret".
        session = TestServer.login(mobile, "secret");
        // These fields reappear in the assertions that follow. arrayModel [1,2] becomes two model
        // names, and specificationType "60*40" is shown as given. print_direction 1 shows "90°",
        // paper_type 3 shows LabelPageGap3, and tailDirection 2 shows "under" with tail length 5.
        // Print concentration 4 and speed 2 reach the print form's N and S fields.
        cableId = Home.upload(session, "Cable tag", "arrayModel", "[1,2]", "width", "60", "height", "40",
                "print_direction", "1", "paper_type", "3", "specificationType", "60*40", "cableLabel", "1",
                "tailDirection", "2", "tailLength", "5", "print_concentration", "4", "print_speed", "2");
        Home.savePhoneTemplate("new_puty3", "Phone label", false);
        Home.allFilesAccess(false);
        main = AppStartTest.startApp();
        shadowOf(main).getNextStartedActivity();                     // the all-files access request
        // The "My" list must read tile, phone template, account template; row 1 or 2 picks between
        // the last two.
        assertEquals(Arrays.asList("", "Phone label*", "Cable tag"), Home.myRows(main));
        Home.tap(Home.list(Home.page(main, 0)), row);
        return Home.open(main, TemplateDetailsActivity.class);
    }

    /**
     * Assumes the view with this id is a TextView; any other view type makes the cast fail.
     */
    private static String text(TemplateDetailsActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Back on the main screen after the details screen closed. */
    private List<String> backToMyList() {
        // A pause then resume of main stands in for returning from the closed details screen; the
        // rows are read only after server replies settle.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestServer.settle();
        return Home.myRows(main);
    }

    @Test
    public void showsTheTemplatesSettings() {
        TemplateDetailsActivity d = openMine("13900110101", 2);
        assertEquals("Cable tag", text(d, R.id.tv_template_name));
        // The two model ids 1 and 2 are shown by name, joined with a comma and no space.
        assertEquals(StaticVariable.getModelBase(1).getName() + "," + StaticVariable.getModelBase(2).getName(),
                text(d, R.id.tv_adaptation_model));
        assertEquals("60*40", text(d, R.id.tv_template_width_height));
        // print_direction 1 shows "90°"; later 2.0 shows "180°", so each step is 90 degrees.
        assertEquals("90°", text(d, R.id.tv_print_direction));
        assertEquals(d.getString(R.string.LabelPageGap3), text(d, R.id.tv_paper_type));
        assertEquals("60*40", text(d, R.id.tv_specification_type));
        assertEquals(d.getString(R.string.under), text(d, R.id.tv_tail_direction));
        assertEquals("5", text(d, R.id.tv_tail_length));
        assertEquals(d.getString(R.string.Bottom2), text(d, R.id.btn_print_label));

        Home.tap(Home.list(Home.page(main, 0)), 1);                  // this phone's: its own preview, no tail
        d = Home.open(main, TemplateDetailsActivity.class);
        assertEquals("Phone label", text(d, R.id.tv_template_name));
        assertNotNull(((ImageView) d.findViewById(R.id.iv_preview_image)).getDrawable());
        // The phone template has no tail, so tail direction shows the "no" string.
        assertEquals(d.getString(R.string.no2), text(d, R.id.tv_tail_direction));

        Home.upload(session, "Half turn", "print_direction", "2.0");   // a number another client wrote as a decimal
        Home.pullDown(Home.list(Home.page(main, 0)));
        // Finds the new row by name rather than by position, since the pull decides where it
        // lands.
        Home.tap(Home.list(Home.page(main, 0)), Home.myRows(main).indexOf("Half turn"));
        d = Home.open(main, TemplateDetailsActivity.class);
        assertEquals("180°", text(d, R.id.tv_print_direction));
    }

    @Test
    public void printOpensThePrintFormWithItsLabel() {
        TemplateDetailsActivity d = openMine("13900110102", 2);
        d.findViewById(R.id.btn_print_label).performClick();
        // Pressing print on an account template opens PrintActivity; its static printLabelInfo
        // carries the label built from "Cable tag".
        PrintActivity print = Home.open(d, PrintActivity.class);
        assertEquals("Cable tag", PrintActivity.printLabelInfo.LabelName);
        assertEquals(60, (int) PrintActivity.printLabelInfo.Width);
        assertEquals(3, PrintActivity.printLabelInfo.printInfo.PageType);
        assertEquals(2, PrintActivity.printLabelInfo.Elements.size());
        assertEquals("Apple  3.50", PrintActivity.printLabelInfo.Elements.get(0)._content);
        // N and S on the print form come from the uploaded print_concentration 4 and print_speed
        // 2.
        assertEquals("4", ((TextView) print.findViewById(R.id.textN)).getText().toString());
        assertEquals("2", ((TextView) print.findViewById(R.id.textS)).getText().toString());
    }

    @Test
    public void editOpensTheEditorOnIt() {
        TemplateDetailsActivity d = openMine("13900110103", 2);
        d.findViewById(R.id.iv_update_template).performClick();
        // The edit button starts the editor with an Intent that is captured here and used to build
        // NewActivity by hand.
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(cableId, intent.getStringExtra("lid"));         // saving updates this template
        ActivityController<NewActivity> editor = Robolectric.buildActivity(NewActivity.class, intent).setup().visible();
        // The editor gets window focus and a settle before its label is read; the label is then
        // expected to hold width 60 and two elements.
        editor.windowFocusChanged(true);
        TestServer.settle();
        assertEquals(60, (int) DrawArea.dragView.lb.Width);
        assertEquals(2, DrawArea.dragView.lb.Elements.size());
        assertEquals("Apple  3.50", DrawArea.dragView.lb.Elements.get(0)._content);
    }

    @Test
    public void sharesWithAnotherAccountByRegionAndNumber() {
        // The receiving account is logged in first; it is queried at the end for its non-public
        // templates.
        String other = TestServer.login("13900110114", "secret");
        TemplateDetailsActivity d = openMine("13900110104", 2);
        d.findViewById(R.id.iv_share_template).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();        // no number yet
        TestServer.settle();
        assertEquals(d.getString(R.string.phone_number_can_not_be_blank), ShadowToast.getTextOfLatestToast());
        // A failed check leaves the share dialog open.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ll_area_code).performClick();
        // Peeks rather than takes the started picker request, so it can be handed back to
        // receiveResult with the picker's result.
        Intent request = shadowOf(d).peekNextStartedActivity();
        NationalRegionActivity picker = Home.open(d, NationalRegionActivity.class);
        Home.tap((RecyclerView) picker.findViewById(R.id.rv_recycler_view), 0);
        // Robolectric does not route a finished activity's result to its caller, so the picker's
        // code and data are delivered to the details screen by hand.
        shadowOf(d).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Row 0 of the picker gives area code "+86".
        assertEquals("+86", ((TextView) dialog.findViewById(R.id.tv_area_code)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_phone_number)).setText("13900110114");
        dialog.findViewById(R.id.btn_confirm).performClick();
        TestServer.settle();
        assertEquals(d.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The other account's first non-public template must now be "Cable tag".
        JsonArray theirs = TestServer.call(other, "method", "template.get", "is_public", "0").getAsJsonArray("data");
        assertEquals("Cable tag", theirs.get(0).getAsJsonObject().get("template_name").getAsString());
    }

    @Test
    public void addsAPublicTemplateToMine() {
        main = AppStartTest.startApp();
        // Page 1 is the recommended list; its row 0 is opened with no account logged in.
        Home.tap(Home.list(Home.page(main, 1)), 0);
        TemplateDetailsActivity d = Home.open(main, TemplateDetailsActivity.class);
        String name = text(d, R.id.tv_template_name);
        d.findViewById(R.id.btn_print_label).performClick();          // not logged in yet
        TestServer.settle();
        assertEquals(d.getString(R.string.user_not_logged_in), ShadowToast.getTextOfLatestToast());
        // The refused press leaves the button clickable, so it can be pressed again.
        assertTrue(d.findViewById(R.id.btn_print_label).isClickable());

        // After this login, the same press on the open screen saves the template and closes the
        // screen.
        session = TestServer.login("13900110105", "secret");
        d.findViewById(R.id.btn_print_label).performClick();
        TestServer.settle();
        assertEquals(d.getString(R.string.save_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
        // The new account's list is the tile plus the added public template.
        assertEquals(Arrays.asList("", name), backToMyList());
    }

    @Test
    public void deletesAfterConfirming() {
        TemplateDetailsActivity d = openMine("13900110106", 2);
        d.findViewById(R.id.iv_details_delete).performClick();
        // Cancelling the confirmation deletes nothing and keeps the screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        TestServer.settle();
        assertFalse(d.isFinishing());
        d.findViewById(R.id.iv_details_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.settle();
        assertTrue(d.isFinishing());
        // Deleting the account template removes it from the list and from the server, whose total
        // for non-public templates drops to 0.
        assertEquals(Arrays.asList("", "Phone label*"), backToMyList());
        assertEquals(0, TestServer.call(session, "method", "template.get", "is_public", "0").get("total").getAsInt());

        // Row 1 is now the phone's template; deleting it empties TemplateCache and leaves only the
        // tile row.
        Home.tap(Home.list(Home.page(main, 0)), 1);
        d = Home.open(main, TemplateDetailsActivity.class);
        d.findViewById(R.id.iv_details_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestServer.settle();
        assertTrue(d.isFinishing());
        assertTrue(TemplateCache.getTemplateDataList().isEmpty());
        assertEquals(Arrays.asList(""), backToMyList());
    }
}
