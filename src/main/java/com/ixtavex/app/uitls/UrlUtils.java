/*
 * Holds server endpoint URLs as string constants, most built by appending an action query to
 * server, which is baseUrl plus the handler name.
 */
package com.ixtavex.app.uitls;

public class UrlUtils {
    public static final String baseUrl = "http://203.0.113.10/service1/";
    public static final String server = baseUrl+"api.ashx";

    public static final String Downloading = baseUrl+"update/android/";
    /**
     * Update and server2 point to a second service rather than baseUrl.
     */
    public static final String Update = "http://203.0.113.10/service2/api.ashx?action=checkversion&c=app";


    public static final String server2 = "http://203.0.113.10/service2/api.ashx";

    /**
     * Each %s is filled in order by String.format, here user id then password.
     */
    public static final String Login = server + "?action=login&uid=%s&pwd=%s";

    public static final String LoginOut = server + "?action=logout";

    public static final String Dedicated = server + "?action=getmytempletes&uid=%s&checkcode=%s";
    public static final String Font = server + "?action=getfonts&lan=%s&type=1";
    /**
     * Unlike its neighbours, Clouds is not final and can be reassigned.
     */
    public static  String Clouds = server + "?action=getctempletes&lan=%s&type=1";
    public static final String logoList = server + "?action=getLogoTypes&lan=%s&type=1";
    public static final String logoImag = server + "?action=getLogos&id=%s";
}
