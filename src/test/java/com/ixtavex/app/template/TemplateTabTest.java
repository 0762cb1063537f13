/*
 * Tests the Template tab against StubServer: its classification pages and their navigation and
 * template lists, paging, pull-to-refresh, and the screening dialog. The server has no call that
 * creates public templates, so addPublicTemplates uses reflection on the server's private
 * templates list. It copies the first seeded record and changes its id, name and classification,
 * and the test removes the copies in a finally block. The screening test shows that unticking and
 * confirming saves the chosen classification ids and rebuilds the pages. It also shows that
 * closing without confirming restores the saved ticks, and that the saved choice holds on a later
 * app start.
 */
package com.ixtavex.app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.login.Ui;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.module.template.fragment.TemplateFragment;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StubServer;

/** The Template tab's classification pages, their lists, and the screening dialog. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTabTest {

    @Before
    public void setUp() {
        // Each test begins from Ui.fresh().
        Ui.fresh();
    }

    /**
     * Clicks the second tab, waits for its requests, then returns the first TemplateFragment among
     * the activity's fragments. It throws AssertionError if none is attached.
     */
    static TemplateFragment templateTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tl_tab_layout)).getChildAt(1).performClick();
        TestServer.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateFragment) {
                return (TemplateFragment) f;
            }
        }
        throw new AssertionError("no Template tab");
    }

    /** The texts of view id in the list's rows on screen. */
    static List<String> rows(View page, int listId, int id) {
        // Reads only the rows currently laid out as children, not every adapter item.
        RecyclerView list = page.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static List<String> tabTitles(TemplateFragment tab) {
        List<String> out = new ArrayList<>();
        // Child 0 of the tab layout is the strip that holds one TextView per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.st_tab_layout)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            out.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** The server's templates: it has no call that makes public ones (they come from its seed). */
    @SuppressWarnings("unchecked")
    static List<Object> serverTemplates() throws Exception {
        Field field = StubServer.class.getDeclaredField("templates");
        field.setAccessible(true);
        // field.get reads the live list of the object TestServer.start() returns, so changes to
        // that list change what that server object holds.
        return (List<Object>) field.get(TestServer.start());
    }

    /** Adds n public templates like the seed's first one to classification cid; returns them. */
    static List<Object> addPublicTemplates(String cid, int n) throws Exception {
        List<Object> templates = serverTemplates();
        // Rec's (String, JsonObject) constructor is built below with null for the string and a
        // changed copy of a seed record's "j" object.
        Class<?> rec = Class.forName("server.StubServer$Rec");
        Constructor<?> make = rec.getDeclaredConstructor(String.class, JsonObject.class);
        make.setAccessible(true);
        Field json = rec.getDeclaredField("j");
        json.setAccessible(true);
        List<Object> added = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // deepCopy keeps the first seeded template's JSON unchanged while each copy is edited.
            JsonObject j = ((JsonObject) json.get(templates.get(0))).deepCopy();
            // Ids join "9", the classification id and the index: for cid "12", i = 3 gives "9123"
            // and i = 21 gives "91221", all different within one call.
            j.addProperty("template_id", "9" + cid + i);
            j.addProperty("template_name", "Shelf " + i);
            j.addProperty("classification_id", cid);
            j.remove("tTemplateIdentification");
            added.add(make.newInstance(null, j));
        }
        // The copies join the server's list only after all of them are built, and the same objects
        // are returned so the caller can remove them.
        templates.addAll(added);
        return added;
    }

    /**
     * Drags the list's pull-to-refresh down as a finger does. The spinner then hands the pull on
     * to its listener when its animation ends, which Robolectric does not run: that last step is
     * done here.
     */
    static void pullDown(SwipeRefreshLayout refresh) throws Exception {
        long t = SystemClock.uptimeMillis();
        // One finger goes down at y = 10, moves in 20-pixel steps from y = 20 to 600 (30 moves),
        // and lifts at y = 600.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 600, 0));
        // The drag by itself must already put the layout into the refreshing state.
        assertTrue(refresh.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestServer.settle();
        // The refresh must switch the spinner off once the server has answered.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void browsesThePublicTemplatesByClassification() throws Exception {
        // Twenty-one templates in classification 12 are one more than the first page of twenty, so
        // exactly one extra item loads on scrolling.
        List<Object> added = addPublicTemplates("12", 21);
        try {
            TemplateFragment tab = templateTab(AppStartTest.startApp());
            // One page per classification, in this order.
            assertEquals(Arrays.asList("Price", "Assets", "Logistics"), tabTitles(tab));
            List<Fragment> pages = tab.getChildFragmentManager().getFragments();
            assertEquals(3, pages.size());
            View price = pages.get(0).getView();
            assertEquals(Arrays.asList("Price tags", "Shelf labels"), rows(price, R.id.rv_navigation_recycler_view, R.id.tv_name));
            assertEquals(Arrays.asList("Price tag(40*30)"), rows(price, R.id.rv_template_recycler_view, R.id.tv_template_name));
            // Comparing toString() checks the second page's list holds just this one template.
            assertEquals("[Asset tag(50*25)]", rows(pages.get(1).getView(), R.id.rv_template_recycler_view, R.id.tv_template_name).toString());

            // Shelf labels: twenty, then the rest when the list's end shows, then no more.
            RecyclerView navigation = price.findViewById(R.id.rv_navigation_recycler_view);
            // Row 1 of the navigation list is "Shelf labels", which holds the 21 added templates.
            navigation.getChildAt(1).performClick();
            TestServer.settle();
            RecyclerView list = price.findViewById(R.id.rv_template_recycler_view);
            assertEquals(20, list.getAdapter().getItemCount());
            // Showing item 19, the last of the first page, loads the next page, which holds one
            // item.
            list.scrollToPosition(19);
            TestServer.settle();
            assertEquals(21, list.getAdapter().getItemCount());
            // Reaching the new end, item 20, loads nothing more and the count stays at 21.
            list.scrollToPosition(20);
            TestServer.settle();
            assertEquals(21, list.getAdapter().getItemCount());

            // The list goes back to the top before the pull, since SwipeRefreshLayout only starts
            // a refresh when its child cannot scroll up any further.
            list.scrollToPosition(0);
            TestServer.settle();
            pullDown((SwipeRefreshLayout) price.findViewById(R.id.srl_refresh_layout));
            // The refresh reloads just the first page, so 21 drops back to 20.
            assertEquals(20, list.getAdapter().getItemCount());
            assertEquals("Shelf 1(40*30)", rows(price, R.id.rv_template_recycler_view, R.id.tv_template_name).get(0));

            list.getChildAt(0).performClick();
            // Ui.next opens the details screen that the row click started from the tab's activity.
            TemplateDetailsActivity details = Ui.next(tab.getActivity(), TemplateDetailsActivity.class);
            assertEquals("Shelf 1", Ui.text(details, R.id.tv_template_name));
            assertEquals(details.getString(R.string.add_my_template), Ui.text(details, R.id.btn_print_label));
        } finally {
            serverTemplates().removeAll(added);
        }
    }

    /** The screening dialog's rows as "name" or "name ✓" when ticked. */
    static List<String> ticks(Dialog dialog) {
        // Like rows(), this reads only the rows laid out on screen, marking the ones whose select
        // icon is visible.
        RecyclerView list = dialog.findViewById(R.id.rv_recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_menu_name)).getText()
                    + (row.findViewById(R.id.iv_menu_select).getVisibility() == View.VISIBLE ? " ✓" : ""));
        }
        return out;
    }

    static Dialog screening(TemplateFragment tab) {
        // The dialog is shown after the click, and ShadowDialog.getLatestDialog() returns it once
        // the looper has run.
        tab.getView().findViewById(R.id.tv_template_screening).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void screeningChoosesTheClassificationsShown() {
        TemplateFragment tab = templateTab(AppStartTest.startApp());
        Dialog dialog = screening(tab);
        // At first both classifications are ticked.
        assertEquals(Arrays.asList("Retail ✓", "Office ✓"), ticks(dialog));

        // Untick Retail and confirm: saved, and only Office's pages remain.
        ((RecyclerView) dialog.findViewById(R.id.rv_recycler_view)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Retail", "Office ✓"), ticks(dialog));
        // tv_sure confirms, which saves the choice and reloads the pages.
        dialog.findViewById(R.id.tv_sure).performClick();
        TestServer.settle();
        assertFalse(dialog.isShowing());
        // Only Office's id, "2", is saved, as a set.
        assertEquals(Collections.singleton("2"), SharePreUtil.getPersonalClassification());
        // With Retail unticked, its Price page is gone and two pages remain.
        assertEquals(Arrays.asList("Assets", "Logistics"), tabTitles(tab));
        assertEquals("[Asset tag(50*25)]", rows(tab.getChildFragmentManager().getFragments().get(0).getView(),
                R.id.rv_template_recycler_view, R.id.tv_template_name).toString());

        // Tick Retail, untick Office, then close without confirming: the saved ticks come back.
        dialog = screening(tab);
        RecyclerView list = dialog.findViewById(R.id.rv_recycler_view);
        list.getChildAt(0).performClick();
        // Ticks Retail and unticks Office, the opposite of what is saved.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Retail ✓", "Office"), ticks(dialog));
        // tv_shut_down closes without confirming.
        dialog.findViewById(R.id.tv_shut_down).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Reopening the dialog shows the saved ticks again, not the discarded ones.
        assertEquals(Arrays.asList("Retail", "Office ✓"), ticks(screening(tab)));
        // The pages stay as they were after the confirmed choice.
        assertEquals(Arrays.asList("Assets", "Logistics"), tabTitles(tab));

        // The choice holds on the next start.
        assertEquals(Arrays.asList("Assets", "Logistics"), tabTitles(templateTab(AppStartTest.startApp())));
    }
}
