package com.ixtavex.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtavex.app.R;
import com.ixtavex.app.TestServer;
import com.ixtavex.app.database.table.LabelModel;
import com.ixtavex.app.global.SqliteHelper;
import com.ixtavex.app.module.MainActivity;
import com.ixtavex.app.module.home.adapter.HomeMyAdapter;
import com.ixtavex.app.module.home.bean.TemplateGet;
import com.ixtavex.app.module.home.fragment.HomeFragment;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.TemplateCache;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test support for the Home tab and the template jobs: input templates, the Home lists, gestures. */
public final class Home {
    private Home() {
    }

    /**
     * The app's process as on a fresh start, with nothing saved: the app's own statics (the
     * EventBus, whose subscribers from earlier tests are never destroyed, and the preferences,
     * template folder and old label store that SharePreUtil, TemplateCache and SqliteHelper keep
     * from the first app of the JVM) follow this test's app, whose preferences and phone
     * templates are emptied.
     */
    public static void freshProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        set(EventBus.class, "defaultInstance", null);
        SqliteHelper store = (SqliteHelper) set(SqliteHelper.class, "instance", null);
        if (store != null) {
            store.close();
        }
        set(TemplateCache.class, "path", app.getFilesDir());
        SharedPreferences prefs = app.getSharedPreferences("defaultprinterinfo", 0);
        prefs.edit().clear().commit();
        set(SharePreUtil.class, "sp", prefs);
        TemplateCache.deleteTemplateDataAll();
    }

    /** Sets a static field; returns its old value. */
    private static Object set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }

    /**
     * The phone's external storage and whether the user gave the app all-files access, which
     * the upload of phone templates asks for on Android 11+.
     */
    public static void allFilesAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The content of the server's first public template (a text and a barcode). */
    public static String sampleContent() {
        return TestServer.call("", "method", "template.get", "is_public", "1", "page_no", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString();
    }

    /** Saves a template in the account as the editor's upload does; more fields as name, value pairs. */
    public static String upload(String session, String name, String... fields) {
        List<String> p = new ArrayList<>(Arrays.asList("method", "template.upload", "template_name", name,
                "content", sampleContent(), "width", "40", "height", "30", "preview_image", "preview/t1.png",
                "print_direction", "0", "paper_type", "1", "arrayModel", "[1]", "client_type", "1"));
        p.addAll(Arrays.asList(fields));
        JsonObject reply = TestServer.call(session, p.toArray(new String[0]));
        return reply.getAsJsonObject("data").get("template_id").getAsString();
    }

    /** Saves a template on this phone only (TemplateCache), as the editor does without a session. */
    public static void savePhoneTemplate(String lid, String name, boolean withBackground) {
        LabelModel m = new LabelModel();
        m.lid = lid;
        m.template_name = name;
        m.content = sampleContent();
        m.width = 50;
        m.height = 30;
        m.base64 = BitmapUtils.bitmapToBase64(picture(Color.BLUE));
        m.background_image = withBackground ? BitmapUtils.bitmapToBase64(picture(Color.RED)) : "";
        m.print_direction = "1";
        m.paper_type = 3;
        m.arrayModel = new int[]{3};                                 // 55DC
        TemplateCache.saveTemplate(new Gson().toJson(m), lid);
    }

    private static Bitmap picture(int color) {
        Bitmap b = Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** The Home tab's sub-page (0 "My", 1 "Recommended"). */
    public static Fragment page(MainActivity main, int index) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        return home.getChildFragmentManager().getFragments().get(index);
    }

    public static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.rv_recycler_view);
    }

    /** The "My" list's rows (the tile has no name). */
    public static List<String> myRows(MainActivity main) {
        return names(((HomeMyAdapter) list(page(main, 0)).getAdapter()).getDataList());
    }

    /** A list's rows as its adapter holds them: name, and "*" for one on this phone only. */
    public static List<String> names(List<TemplateGet.DataBean> rows) {
        List<String> out = new ArrayList<>();
        for (TemplateGet.DataBean b : rows) {
            out.add(b.getTemplate_name() + (b.isLocal() ? "*" : ""));
        }
        return out;
    }

    /** Builds the screen that from started first of those not yet built, with the Intent it sent. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.settle();
        return screen;
    }

    /** Turns the phone's network on or off. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Taps the list's row at position (scrolled into view first). */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the list to its end as a finger does, which asks for more. */
    public static void scrollToEnd(RecyclerView list) {
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 400);
        }
        ShadowLooper.idleMainLooper();
        TestServer.settle();
    }

    /** Scrolls the list to its top and drags its pull-to-refresh down as a finger does. */
    public static void pullDown(RecyclerView list) {
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 600, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
    }
}
