/*
 * Robolectric tests for the Home tab of MainActivity, run against a TestServer started once for
 * the class. Each test seeds state first and only then starts the app. It logs accounts in,
 * uploads account templates, saves one template on the phone and denies all-files access. It then
 * checks the "My" list (page 0), the recommended list (page 1), the poster banner and search.
 * Home.freshProcess runs before and after every test, so no test sees another's local state.
 * reusedRowKeepsThePhonesPicture is shared by the "My" list and search tests: it binds one view
 * holder to an account row and then to a phone row, and checks that a late preview for the first
 * binding never replaces the second's picture.
 */
package com.ixtavex.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.home.activity.SearchLabelActivity;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.module.home.activity.WebViewActivity;
import com.ixtavex.app.module.home.adapter.HomeMyAdapter;
import com.ixtavex.app.module.home.adapter.HomeRecommendAdapter;
import com.ixtavex.app.module.home.adapter.SearchLabelAdapter;
import com.ixtavex.app.module.home.bean.TemplateGet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Home tab's posters, "My" templates, recommended templates and search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Starts the server before any test; the poster test calls TestServer.start() again only to
     * read the base URL the app was pointed at.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    @After
    public void fresh() throws Exception {
        Home.freshProcess();
    }

    @Test
    public void posterTapOpensItsPage() {
        MainActivity main = AppStartTest.startApp();
        // The banner view's first child is the pager; the server is expected to supply exactly two
        // posters.
        ViewPager posters = (ViewPager) ((ViewGroup) main.findViewById(R.id.b_banner)).getChildAt(0);
        assertEquals(2, posters.getAdapter().getCount());
        // Clicks the first poster page, whose page title and URL ("web/poster1.html" under the
        // server's base URL) are checked on the opened WebViewActivity.
        posters.getChildAt(0).performClick();
        WebViewActivity web = Home.open(main, WebViewActivity.class);
        assertEquals("New templates", ((TextView) web.findViewById(R.id.tv_break_title)).getText().toString());
        assertEquals(TestServer.start().getBaseUrl() + "web/poster1.html",
                shadowOf((WebView) web.findViewById(R.id.wv_WebView)).getLastLoadedUrl());
    }

    @Test
    public void myTemplatesComePageByPageAndOpen() {
        String session = TestServer.login("13900110001", "secret1");
        // Expected rows start with the tile row "" and the phone-only template; rows from this
        // phone carry a trailing "*" in Home.myRows.
        List<String> expected = new ArrayList<>(Arrays.asList("", "Phone only*"));
        // Each upload is inserted at index 2, so the newest comes first: after 21 uploads the list
        // is "", "Phone only*", "Srv 121" … "Srv 101", 23 entries in all.
        for (int i = 1; i <= 21; i++) {
            Home.upload(session, "Srv " + (100 + i));
            expected.add(2, "Srv " + (100 + i));
        }
        // Saved only on the phone; with all-files access denied, the start-up upload leaves it
        // there.
        Home.savePhoneTemplate("new_puty1", "Phone only", false);
        Home.allFilesAccess(false);
        MainActivity main = AppStartTest.startApp();
        // Without all-files access the start-up upload only asks for it; the template stays on the phone.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        // Page 0 of the home pager holds the "My" list.
        RecyclerView list = Home.list(Home.page(main, 0));
        // subList(0, 22) drops "Srv 101": the tile, the phone's row and 20 account rows fill the
        // first page.
        assertEquals(expected.subList(0, 22), Home.myRows(main));   // tile, this phone's, the first page of 20
        Home.scrollToEnd(list);
        assertEquals(expected, Home.myRows(main));                  // the 21st when the end shows
        // Data index 2 is the newest account template ("Srv 121"); it is bound at row 2 and the
        // same holder is then rebound at row 1, the phone's template.
        reusedRowKeepsThePhonesPicture(list, (HomeMyAdapter) list.getAdapter(),
                ((HomeMyAdapter) list.getAdapter()).getDataList().get(2), "preview/t3.png", 2, 1);
        // Row 22 is "Srv 101", the last and oldest upload; its JSON must reach
        // TemplateDetailsActivity.templateData.
        Home.tap(list, 22);
        assertTrue(TemplateDetailsActivity.templateData.contains("\"Srv 101\""));
        // Consumes the details screen's start so the later getNextStartedActivity calls see only
        // what the tile and phone-row taps start.
        shadowOf(main).getNextStartedActivity();

        // Offline, a pull and the end of the list give each page from its own cache entry.
        Home.network(false);
        // With the network off, both the first page and the second page must still come back
        // whole.
        Home.pullDown(list);
        assertEquals(expected.subList(0, 22), Home.myRows(main));
        Home.scrollToEnd(list);
        assertEquals(expected, Home.myRows(main));

        // Row 0, the tile, opens the template attribute screen rather than details.
        Home.tap(list, 0);
        assertEquals(TemplateAttributeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Row 1, the phone's template, opens details with actionType 0 and the phone template's
        // name.
        Home.tap(list, 1);
        TemplateDetailsActivity details = Home.open(main, TemplateDetailsActivity.class);
        assertEquals(0, details.getIntent().getIntExtra("actionType", -1));
        assertEquals("Phone only", ((TextView) details.findViewById(R.id.tv_template_name)).getText().toString());
    }

    /**
     * A row bound to the account's template at remote (its preview set to one that no row has loaded
     * yet) and reused for this phone's at local before the preview came keeps the phone's picture.
     */
    private static <H extends RecyclerView.ViewHolder> void reusedRowKeepsThePhonesPicture(RecyclerView list,
            RecyclerView.Adapter<H> adapter, TemplateGet.DataBean account, String newPreview, int remote, int local) {
        // Points the account row at a preview that no row has loaded yet, so its image cannot
        // already be at hand when the row is bound. The method is generic over the holder type so
        // both HomeMyAdapter and SearchLabelAdapter fit. The holder is created with view type 0
        // and bound twice, at remote and then at local. The picture present after the second bind
        // is captured. The server is then settled up to 25 times, stopping early if the drawable
        // changes, and the picture must still be the same object.
        account.setPreview_image(newPreview);
        H row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, remote);
        adapter.onBindViewHolder(row, local);
        ImageView picture = row.itemView.findViewById(R.id.iv_home_my_item_img);
        Drawable phones = picture.getDrawable();
        for (int i = 0; i < 25 && picture.getDrawable() == phones; i++) { // about 3 s
            TestServer.settle();
        }
        assertSame(phones, picture.getDrawable());
    }

    @Test
    public void recommendedTemplatesOpenInAddMode() {
        MainActivity main = AppStartTest.startApp();
        // Reads the hot templates straight from the server with no session; their names, in order,
        // are what page 1 must show.
        JsonArray hot = TestServer.call("", "method", "template.hot.get").getAsJsonArray("data");
        RecyclerView list = Home.list(Home.page(main, 1));
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < hot.size(); i++) {
            expected.add(hot.get(i).getAsJsonObject().get("template_name").getAsString());
        }
        assertEquals(expected, Home.names(((HomeRecommendAdapter) list.getAdapter()).getDataList()));
        Home.tap(list, 1);
        TemplateDetailsActivity details = Home.open(main, TemplateDetailsActivity.class);
        assertEquals(expected.get(1), ((TextView) details.findViewById(R.id.tv_template_name)).getText().toString());
        // A recommended template's details screen offers "add to my templates" on the print
        // button.
        assertEquals(details.getString(R.string.add_my_template), ((TextView) details.findViewById(R.id.btn_print_label)).getText().toString());
    }

    @Test
    public void searchFindsThisPhonesAndTheAccountsTemplates() {
        // Two account templates and one phone template are seeded; only "Kitchen jar" and "Kitchen
        // spice" contain the search text.
        String session = TestServer.login("13900110002", "secret2");
        Home.upload(session, "Kitchen jar");
        Home.upload(session, "Office box");
        Home.savePhoneTemplate("new_puty2", "Kitchen spice", false);
        Home.allFilesAccess(false);
        MainActivity main = AppStartTest.startApp();
        // Consumes the all-files access request started at launch.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.iv_home_search).performClick();
        SearchLabelActivity search = Home.open(main, SearchLabelActivity.class);
        EditText box = search.findViewById(R.id.et_search_content);
        // Sets the box seven times ("K", "Ki" … "Kitchen") before any reply is settled, so replies
        // for the shorter prefixes are still pending.
        for (int i = 1; i <= "Kitchen".length(); i++) {               // typed faster than the replies come
            box.setText("Kitchen".substring(0, i));
        }
        TestServer.settle();
        RecyclerView list = search.findViewById(R.id.rv_recycler_view);
        // After settling, only the full "Kitchen" results remain: the phone's "Kitchen spice*"
        // first, then the account's "Kitchen jar", and "Office box" is absent.
        assertEquals(Arrays.asList("Kitchen spice*", "Kitchen jar"), Home.names(((SearchLabelAdapter) list.getAdapter()).getDataList()));
        // Data index 1 is the account's "Kitchen jar"; the holder is bound to it at row 1 and then
        // reused for the phone's row 0.
        reusedRowKeepsThePhonesPicture(list, (SearchLabelAdapter) list.getAdapter(),
                ((SearchLabelAdapter) list.getAdapter()).getDataList().get(1), "preview/t2.png", 1, 0);
        Home.tap(list, 0);
        TemplateDetailsActivity details = Home.open(search, TemplateDetailsActivity.class);
        assertEquals("Kitchen spice", ((TextView) details.findViewById(R.id.tv_template_name)).getText().toString());
        // The phone template's details show its own adaptation model text.
        assertEquals("55DC", ((TextView) details.findViewById(R.id.tv_adaptation_model)).getText().toString());

        // A search with no match empties the list and shows the no_more_data_yet toast.
        box.setText("Garden");
        TestServer.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(search.getString(R.string.no_more_data_yet), ShadowToast.getTextOfLatestToast());
    }
}
