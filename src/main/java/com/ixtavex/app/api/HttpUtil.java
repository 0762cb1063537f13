package com.ixtavex.app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixtavex.app.R;
import com.ixtavex.app.bean.NoDataBean;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.uitls.NetUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.UrlUtils;
import com.ixtavex.app.uitls.languagelib.MultiLanguageUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Client of the app's server. Every API call is a form POST to base + "api.ashx" + urlSuffix; the
 * action travels in the caller's "method" param, and session_id, language and tenant are added
 * here. Callbacks run on the main thread; a null callback is allowed.
 */
public class HttpUtil {
    /** Server address; the system property "ixtavex.server" (ending in "/") overrides the default. */
    private static final String BASE_URL = System.getProperty("ixtavex.server", UrlUtils.baseUrl);
    /** Files stored by the server (previews, posters, logos, fonts, firmware, APK) are served here. */
    public static final String fileUrl = BASE_URL + "files/";
    /** Web pages (agreements, tutorial video). */
    public static final String domainName = BASE_URL + "web/";
    /** Tenant id sent with every request and page. */
    public static final String servicePlatform = "1";

    public interface HttpPostCallBack {
        void callBackWhenSuccess(String result);

        void callBackWhenFail(String message);
    }

    public static void post(Context context, Map<String, String> params, String urlSuffix, HttpPostCallBack callBack) {
        post(context, null, false, false, null, params, urlSuffix, callBack);
    }

    public static void post(Context context, String tag, Map<String, String> params, String urlSuffix, HttpPostCallBack callBack) {
        post(context, tag, false, false, null, params, urlSuffix, callBack);
    }

    public static void post(Context context, boolean useCache, boolean userCache, String cacheKey,
                            Map<String, String> params, String urlSuffix, HttpPostCallBack callBack) {
        post(context, null, useCache, userCache, cacheKey, params, urlSuffix, callBack);
    }

    /**
     * @param tag       OkHttp tag, cancelled with OkHttpUtils.getInstance().cancelTag(tag); null tags
     *                  the request with the context
     * @param useCache  keep the last good reply (code "0") and hand it back while offline
     * @param userCache the cached reply belongs to the logged-in user (dropped on logout)
     */
    public static void post(Context context, String tag, boolean useCache, boolean userCache, String cacheKey,
                            Map<String, String> params, String urlSuffix, final HttpPostCallBack callBack) {
        final String storeKey = useCache ? CacheKey.storeKey(userCache, cacheKey, params) : null;
        if (useCache && !isNetworkConnected(context)) {
            final String cached = CacheKey.load(storeKey);
            final String noNetwork = context.getString(R.string.network_unavailable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (cached != null) {
                        success(callBack, cached);
                    } else {
                        fail(callBack, noNetwork);
                    }
                }
            });
            return;
        }
        OkHttpUtils.post()
                .tag(tag != null ? tag : context)
                .url(BASE_URL + "api.ashx" + (urlSuffix == null ? "" : urlSuffix))
                .params(withCommonParams(params))
                .build()
                .execute(reply(callBack, storeKey));
    }

    /**
     * Multipart upload of one file (part "file") to base + path ("/fileupload", "/fileuploadnochange",
     * "/excel"), with the params and the common params as form fields.
     */
    public static void postFile(Context context, Map<String, String> params, String path, String fileName, File file,
                                final HttpPostCallBack callBack) {
        OkHttpUtils.post()
                .tag(context)
                .url(BASE_URL + (path.startsWith("/") ? path.substring(1) : path))
                .params(withCommonParams(params))
                .addFile("file", fileName, file)
                .build()
                .execute(reply(callBack, null));
    }

    /** Hands the reply to callBack (a cancelled call says nothing); a good one is kept under storeKey unless null. */
    private static StringCallback reply(final HttpPostCallBack callBack, final String storeKey) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!call.isCanceled()) {
                    fail(callBack, failText(e));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (storeKey != null && isGoodReply(response)) {
                    CacheKey.save(storeKey, response);
                }
                success(callBack, response);
            }
        };
    }

    /** Downloads an image and hands back its Base64 text. */
    public static void downloadBitmap2Base64(Context context, String url, final HttpPostCallBack callBack) {
        final String decodeFailed = context.getString(R.string.image_parsing_failed);
        OkHttpUtils.get().tag(context).url(url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!call.isCanceled()) {
                    fail(callBack, failText(e));
                }
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                if (response == null) {
                    fail(callBack, decodeFailed);
                } else {
                    success(callBack, BitmapUtils.bitmapToBase64(response));
                }
            }
        });
    }

    public static boolean isNetworkConnected(Context context) {
        return NetUtils.isNetworkConnected(context);
    }

    /**
     * Server language code of the app's language (saved choice, else the system's): "cn" for
     * Chinese, otherwise the ISO language ("en", "ko", "ru", "ar").
     */
    public static String getLanguage() {
        String language = MultiLanguageUtils.getAppLocale().getLanguage();
        return "zh".equals(language) ? "cn" : language;
    }

    private static Map<String, String> withCommonParams(Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("session_id", SharePreUtil.getSessionId());
        all.put("language", getLanguage());
        all.put("tenant", servicePlatform);
        return all;
    }

    private static boolean isGoodReply(String response) {
        try {
            NoDataBean reply = new Gson().fromJson(response, NoDataBean.class);
            return reply != null && "0".equals(reply.getCode());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String failText(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    private static void success(HttpPostCallBack callBack, String result) {
        if (callBack != null) {
            callBack.callBackWhenSuccess(result);
        }
    }

    private static void fail(HttpPostCallBack callBack, String message) {
        if (callBack != null) {
            callBack.callBackWhenFail(message);
        }
    }
}
