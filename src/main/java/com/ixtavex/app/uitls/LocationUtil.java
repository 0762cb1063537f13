/*
 * Reports a cached last-known location and never requests a fresh fix. getCurrentLocation checks
 * the location permissions, asks each enabled provider for its cached fix and keeps the newest by
 * timestamp. Every path ends in exactly one onSuccess or onFail call.
 */
package com.ixtavex.app.uitls;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * 粗略位置:取系统各定位源最近一次的已知位置
 */
public class LocationUtil {

    public interface LocationCallBack {
        void onSuccess(Location location);

        void onFail(String msg);
    }

    /**
     * 在 LocationManager 的各个定位源中取最新的已知位置;无权限或没有位置时回调 onFail
     */
    public static void getCurrentLocation(Activity activity, LocationCallBack callBack) {
        // Either coarse or fine permission is enough; the call fails early only when both are
        // denied.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callBack.onFail("no location permission");
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // A null manager leaves best as null, so the call ends with "no known location".
        if (manager != null) {
            try {
                // getProviders(true) lists only the providers that are currently enabled.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    // The newest fix wins whatever its accuracy; e.g. a network fix with time 5000
                    // replaces a GPS fix with time 3000.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                // getLastKnownLocation throws SecurityException when a permission it needs is
                // missing, and that aborts the whole lookup with onFail.
                callBack.onFail(e.getMessage());
                return;
            }
        }
        if (best != null) {
            callBack.onSuccess(best);
        } else {
            callBack.onFail("no known location");
        }
    }
}
