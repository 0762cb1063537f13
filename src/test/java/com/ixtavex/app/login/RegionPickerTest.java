/*
 * Robolectric test that opens the region picker from the login screen and checks that it lists
 * every entry of the country.json asset. It picks entry 2, hands the picker's result back to the
 * login screen, and checks the area code and English name shown there and the index stored in
 * SharePreUtil. Ui.fresh resets state before the test.
 */
package com.ixtavex.app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtavex.app.AppStartTest;
import com.ixtavex.app.R;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.login.activity.LoginActivity;
import com.ixtavex.app.module.login.activity.NationalRegionActivity;
import com.ixtavex.app.uitls.AssetsReader;
import com.ixtavex.app.uitls.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The region picker lists country.json, and the chosen region shows on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {
    @Before
    public void setUp() {
        Ui.fresh();
    }

    @Test
    public void chosenRegionShowsOnTheLoginScreen() {
        MainActivity main = Ui.myTab(AppStartTest.startApp());
        Ui.click(main, R.id.rl_head);
        LoginActivity login = Ui.next(main, LoginActivity.class);
        Ui.click(login, R.id.tv_national_region);
        // Peeks at the request started for a result, so it can later be paired with the picker's
        // result.
        Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
        NationalRegionActivity picker = Ui.next(login, NationalRegionActivity.class);

        // The expected list is read from the same asset the picker uses.
        JsonArray regions = JsonParser.parseString(AssetsReader.getFromAssets(main, "country.json")).getAsJsonArray();
        RecyclerView list = picker.findViewById(R.id.rv_recycler_view);
        assertEquals(regions.size(), list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A chosen region finishes the picker with result code 333.
        assertEquals(333, shadowOf(picker).getResultCode());

        // Robolectric does not deliver results between activities by itself, so the picker's
        // result is passed to the login screen by hand.
        shadowOf(login).receiveResult(request, 333, shadowOf(picker).getResultIntent());
        JsonObject chosen = regions.get(2).getAsJsonObject();
        // Entry 2's "code" is shown with a leading "+", and its "en" field is shown as the region
        // name.
        assertEquals("+" + chosen.get("code").getAsString(), Ui.text(login, R.id.tv_area_code));
        assertEquals(chosen.get("en").getAsString(), Ui.text(login, R.id.tv_national_region));
        // What is stored is the entry's index, 2, not its dialling code.
        assertEquals(2, SharePreUtil.getAreaCode());
    }
}
