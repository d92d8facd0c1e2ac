package com.dordadex.ui.activity;

import static com.dordadex.utils.CommonUtils.getLayoutRes;
import static com.dordadex.utils.CommonUtils.getWidgetRes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dordadex.account.UserSession;
import com.dordadex.view.JavascriptBridge;

import java.util.HashMap;
import java.util.Map;

public class ActiveCenterActivity extends Activity {

    private String url = "https://h5.vendor.example/Sdk/index.html";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes("activity_active_center"));
        webView  = findViewById(getWidgetRes("wv_ac_sdkwxpay"));
        setupWebView(url);
    }

    private void setupWebView(String s) {
        webView.setWebViewClient(new ActiveCenterWebViewClient(ActiveCenterActivity.this));
        WebSettings ws = webView.getSettings();
        webView.setBackgroundColor(Color.TRANSPARENT);
        JavascriptBridge bridge = new JavascriptBridge(this);
        // Page scripts reach the bridge as the global object named AndroidInfo.
        webView.addJavascriptInterface(bridge, "AndroidInfo");
        ws.setJavaScriptEnabled(true); // 设置是否支持JavaScript
        ws.setAllowContentAccess(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(true);
        // Password and form-data saving are turned off.
        ws.setSavePassword(false);
        ws.setSaveFormData(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // Wide viewport, overview mode and single-column layout make the page fit the screen
        // width.
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("token", UserSession.getAuthToken());
        extraHeaders.put("uid", UserSession.getUid());
        Log.d("用户中心uid",UserSession.getUid());
        String newUrl = "file:///android_asset/web/index.html";
        webView.loadUrl(newUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
