/*
 * Shows a web page under a title, with both taken from the launching intent's "url" and "title"
 * extras. initViews reads the extras, sets the title and then configures and loads the WebView;
 * tapping the back icon closes the activity.
 */
package com.ixtavex.app.module.home.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtavex.app.R;
import com.ixtavex.app.base.BaseActivity;

/**
 * WebView
 * */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.tv_break_title)
    TextView tvBreakTitle;
    @BindView(R.id.wv_WebView)
    WebView wvWebView;
    /**
     * Set once in initViews from the "url" extra; it is null when the extra is absent.
     */
    private String url ;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        // Runs when BaseActivity calls initViews; the layout from getLayoutResID and the @BindView
        // fields must already be in place.
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        tvBreakTitle.setText(title);
        initWebView();
    }

    /**
     * 设置webView参数
     */
    private void initWebView() {
        wvWebView.loadUrl(url);
        //获取webView的设置对象
        WebSettings webSettings = wvWebView.getSettings();
        //保持javaScript特性
        webSettings.setJavaScriptEnabled(true);
        //设置缓存模式为不用加载缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持缩放
        webSettings.setSupportZoom(false);
        //设置缩放按钮
        webSettings.setBuiltInZoomControls(false);
        //兼容性问题
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView decide case by case whether HTTP content may
            // load inside an HTTPS page; the method exists only from API 21.
            wvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        /**
         * 证书错误时取消加载
         * */
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load of any page whose certificate check fails, rather than
                // proceeding with it.
                sslErrorHandler.cancel();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only the back icon is bound to this method, so any other id does nothing.
        if (view.getId()==R.id.iv_back){
            finish();
        }
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_web_view;
    }
}
