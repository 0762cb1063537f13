package com.ixtavex.app.base;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixtavex.app.receiver.NetReceiver;
import com.ixtavex.app.uitls.languagelib.MultiLanguageUtils;
import com.telrovex.sdk.PrinterInstance;

/**
 * The application. getInstance() is set first thing in onCreate, because SharePreUtil,
 * TemplateCache and the image elements use it as their Context when they load.
 */
public class PrintApplication extends Application {
    private static PrintApplication instance;

    public static PrintApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // 打印机SDK
        PrinterInstance.init(this);
        // 应用保存的语言(含之后创建的 Activity)
        MultiLanguageUtils.init(this);
        // 网络变化时刷新登录状态
        registerReceiver(new NetReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
