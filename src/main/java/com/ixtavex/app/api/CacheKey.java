package com.ixtavex.app.api;

import android.content.SharedPreferences;

import com.ixtavex.app.base.PrintApplication;
import com.ixtavex.app.uitls.SharePreUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Cache keys of the cached requests, and the store of their last good replies (prefs file
 * "http_cache"). Replies cached for the logged-in user are stored under a "user_" prefix.
 */
public class CacheKey {
    public static final String LOGO_CLASSIFICATION_GET = "logo.classification.get";
    public static final String LOGO_GET_LIST = "logo.get.";
    /** Classification id of the local "my logos" tab; never sent to the server. */
    public static final String PRIVATE_LOGO_LIST_ID = "-1";
    public static final String EXCEL_GET_LIST = "excel.get.list";
    public static final String EXCEL_GET_ITEM = "excel.get.item";
    public static final String POSTER_GET = "poster.get";
    public static final String TEMPLATE_HOT_GET = "template.hot.get";
    public static final String TEMPLATE_GET_PRIVATE_LIST = "template.get.private.";
    public static final String TEMPLATE_GET_PUBLIC_LIST = "template.get.public.";
    public static final String TEMPLATE_CLASSIFICATION_GET = "template.classification.get";

    private static final String USER_PREFIX = "user_";

    private static SharedPreferences sp() {
        return PrintApplication.getInstance().getSharedPreferences("http_cache", 0);
    }

    /** Drops every reply cached for the user (logout, password change, session expired). */
    public static void logoutClearCache() {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : sp().getAll().keySet()) {
            if (key.startsWith(USER_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** The cache key plus the request's own params, so each page / item keeps its own reply. */
    static String storeKey(boolean userCache, String cacheKey, Map<String, String> params) {
        String key = cacheKey + (params == null ? "" : new TreeMap<>(params).toString());
        return userCache ? USER_PREFIX + SharePreUtil.getUserId() + "_" + key : key;
    }

    static String load(String storeKey) {
        return sp().getString(storeKey, null);
    }

    static void save(String storeKey, String reply) {
        sp().edit().putString(storeKey, reply).apply();
    }
}
