/*
 * Shows a terms page in a WebView. The intent extra "type", defaulting to 1, picks both the title
 * and the page: 1 selects the user license title and agreement.html, and any other value selects
 * the privacy policy title and agreements.html. The page URL is built from HttpUtil.domainName
 * with the current language and HttpUtil.servicePlatform as query parameters. The WebView runs
 * JavaScript, bypasses the cache and cancels loading on an SSL error.
 */
package com.ixtavex.app.module.login.activity;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;

public class ServiceAgreementActivity extends BaseActivity {
    TextView tvBreakTitle;
    WebView wvWebView;
    private int type;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_service_agreement;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_service_agreement;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // A missing extra counts as 1, the user license page.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            tvBreakTitle.setText(R.string.public_user_license_agreement2);
        } else {
            tvBreakTitle.setText(R.string.privacy_policy2);
        }
        initWebView();
    }

    private void initWebView() {
        // Example: with language "cn" and type 1, the URL is the domain name followed by
        // "agreement.html?language=cn&tenant=" and the platform value.
        wvWebView.loadUrl(HttpUtil.domainName + (type == 1 ? "agreement.html" : "agreements.html") + "?language=" + HttpUtil.getLanguage() + "&tenant=" + HttpUtil.servicePlatform);
        WebSettings settings = wvWebView.getSettings();
        //设置支持js
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each opening fetch the page from the network instead of reusing a
        // cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // setMixedContentMode exists only from API 21 on, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            wvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }
        });
    }


    /**
     * The back icon is the only view bound to this handler.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
