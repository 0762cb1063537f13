/*
 * Shows a screen with a title and a WebView that loads a page from the server domain, passing the
 * app language and service platform as query parameters. The layout and status bar root come from
 * the two overrides, initViews sets the title and configures the WebView, and the back icon closes
 * the screen.
 */
package com.ixtavex.app.module.my.activity;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

public class TeachActivity extends BaseActivity {

    @BindView(R.id.tv_break_title)
    TextView tvBreakTitle;
    @BindView(R.id.wv_WebView)
    WebView wvWebView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_teach;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_teach;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(getString(R.string.teach));
        initWebView();
    }

    /**
     * The page name is appended straight to domainName with no separator added, followed by the
     * language and tenant query values from HttpUtil.
     */
    private void initWebView() {
        wvWebView.loadUrl(HttpUtil.domainName+"putyvideo.html?"+"language="+HttpUtil.getLanguage()+"&tenant="+HttpUtil.servicePlatform);
        WebSettings set=wvWebView.getSettings();
        set.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch the page from the network instead of the WebView
        // cache.
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        set.setSupportZoom(false);
        set.setBuiltInZoomControls(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            wvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        wvWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvWebView.setWebChromeClient(new WebChromeClient());
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
