/*
 * Answers connectivity questions from the active network's NetworkInfo. Each public method fetches
 * that info again through activeNetwork. A missing ConnectivityManager, no active network and a
 * network that is not connected are all treated as offline.
 */
package com.ixtavex.app.uitls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active, which is why every caller
        // checks for null.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连的 WiFi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected Ethernet or other network type gives false here and in isMobileConnected,
        // even though isNetworkConnected returns true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前是否连的移动网络
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 当前连接类型 (ConnectivityManager.TYPE_*),无连接时为 -1
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // -1 is not one of the TYPE_* values, so it marks "no connection"; e.g. on WiFi this
        // returns TYPE_WIFI.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
