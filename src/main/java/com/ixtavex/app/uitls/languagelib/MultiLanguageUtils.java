/*
 * Keeps a locale chosen in the app in SharePreUtil and writes it into Resources configurations.
 * init applies it to the application and registers lifecycle callbacks that apply it to each
 * Activity as it is created. changeLanguage saves new values and then reapplies them to the given
 * context and to the application. Everything setConfiguration applies comes from getAppLocale,
 * which falls back to the system's first locale when no language is stored.
 */
package com.ixtavex.app.uitls.languagelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.os.ConfigurationCompat;
import android.support.v4.os.LocaleListCompat;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;

import com.ixtavex.app.uitls.SharePreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 应用内多语言:所选语言保存在 SharePreUtil 的 SP_LANGUAGE / SP_COUNTRY(空串 = 跟随系统),
 * 并设置到应用及每个 Activity 的 Resources 上
 */
public class MultiLanguageUtils {
    public static final String SP_LANGUAGE = "SP_LANGUAGE";
    public static final String SP_COUNTRY = "SP_COUNTRY";

    /**
     * 应用启动时调用:应用保存的语言,并让之后创建的每个 Activity 也使用它
     */
    public static void init(Application application) {
        // The application is updated before any Activity exists, so resources read at startup
        // already use the saved locale.
        setConfiguration(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Dispatched from inside the Activity's super.onCreate, so layouts inflated after
                // that call see the saved locale.
                setConfiguration(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 保存并应用语言;language/country 为 null 时跟随系统
     */
    public static void changeLanguage(Context context, String language, String country) {
        // Values are saved first because setConfiguration reads the locale back through
        // getAppLocale.
        SharePreUtil.setString(SP_LANGUAGE, language == null ? "" : language);
        SharePreUtil.setString(SP_COUNTRY, country == null ? "" : country);
        // Both the passed context and the application are updated here; other Activities that are
        // already alive are not touched.
        setConfiguration(context);
        setConfiguration(context.getApplicationContext());
    }

    /**
     * 应使用的语言:保存的语言,未保存时为系统首选语言
     */
    public static Locale getAppLocale() {
        String language = SharePreUtil.getString(SP_LANGUAGE, "");
        // An empty language falls back to the system's preferred locale, and any saved country is
        // ignored in that case.
        if (TextUtils.isEmpty(language)) {
            return getSystemLanguage().get(0);
        }
        // The country may be empty; e.g. "zh" with "" gives a Locale with language only.
        return new Locale(language, SharePreUtil.getString(SP_COUNTRY, ""));
    }

    /**
     * 系统的语言列表(首选在前),不受应用内设置影响
     */
    public static List<Locale> getSystemLanguage() {
        // Resources.getSystem() holds the device's setting, which updateConfiguration on the app's
        // own resources does not change.
        LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        List<Locale> list = new ArrayList<>();
        for (int i = 0; i < locales.size(); i++) {
            list.add(locales.get(i));
        }
        // Guarantees at least one entry, so get(0) in getAppLocale always has an element.
        if (list.isEmpty()) {
            list.add(Locale.getDefault());
        }
        return list;
    }

    /**
     * context 当前显示的语言是否为中文
     */
    public static boolean isChinese(Context context) {
        // Reads the context's current configuration, so the answer reflects whatever
        // setConfiguration last applied to it.
        return "zh".equals(getLocale(context).getLanguage());
    }

    /**
     * context 当前显示的语言是否从右往左书写(如阿拉伯语)
     */
    public static boolean isRTL(Context context) {
        return TextUtilsCompat.getLayoutDirectionFromLocale(getLocale(context)) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    private static Locale getLocale(Context context) {
        // Index 0 is the primary locale of the context's configuration.
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
    }

    private static void setConfiguration(Context context) {
        Resources resources = context.getResources();
        // Works on a copy of the current configuration, so only the locale differs from it.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(getAppLocale());
        // Writes the copy back into this Resources, keeping its display metrics.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
