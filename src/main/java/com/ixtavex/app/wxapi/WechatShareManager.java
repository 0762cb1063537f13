package com.ixtavex.app.wxapi;

import android.content.Context;

/**
 * Stand-in for the WeChat Open SDK registration (the SDK and the app id are not in the tree):
 * registerWeChat does nothing. Templates are shared through the system share sheet instead
 * (Shareuitls.sendfile), which reaches WeChat when it is installed.
 */
public class WechatShareManager {

    public static void registerWeChat(Context context) {
    }
}
