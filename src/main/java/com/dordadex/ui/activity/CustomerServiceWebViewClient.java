/*
 * Keeps customer-service page navigation inside its WebView: each URL a link requests is loaded
 * into the same view, and true tells the WebView not to handle it itself.
 */
package com.dordadex.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CustomerServiceWebViewClient extends WebViewClient {
    final CustomerServiceActivity activity;

    CustomerServiceWebViewClient(CustomerServiceActivity customerServiceActivity) {
        this.activity = customerServiceActivity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
