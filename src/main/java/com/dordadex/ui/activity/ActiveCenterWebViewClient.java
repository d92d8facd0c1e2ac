/*
 * Keeps link navigation inside the active-center WebView: each URL the page tries to open is
 * loaded back into the same view, and the view's own handling is skipped.
 */
package com.dordadex.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ActiveCenterWebViewClient extends WebViewClient {
    final ActiveCenterActivity activity;

    ActiveCenterWebViewClient(ActiveCenterActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
