// Replacement of the JsBridge library (a WebView that answers its page's calls); only the members this SDK calls.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * Carries the page's calls to the BridgeWebView's handlers. When a page has loaded, it gets
 * window.WebViewJavascriptBridge.callHandler(name, data, callback), which navigates to
 * yy://call?handler=NAME&amp;data=DATA&amp;callbackId=ID (query-encoded). Such a URL runs the named
 * handler; its answer comes back as
 * javascript:WebViewJavascriptBridge._answer("ID", "ANSWER"), which passes ANSWER to the
 * callback. Any other URL is left to the WebView.
 */
public class BridgeWebViewClient extends WebViewClient {

    static final String SCHEME = "yy";

    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},next=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var id='cb_'+(next++);callbacks[id]=callback;"
            + "window.location.href='" + SCHEME + "://call?handler='+encodeURIComponent(name)"
            + "+'&data='+encodeURIComponent(data==null?'':data)+'&callbackId='+id;},"
            + "_answer:function(id,data){var callback=callbacks[id];delete callbacks[id];"
            + "if(callback)callback(data);}};})()";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        final String callbackId = uri.getQueryParameter("callbackId");
        BridgeHandler handler = webView.handlers.get(uri.getQueryParameter("handler"));
        if (handler != null) {
            handler.handler(uri.getQueryParameter("data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    webView.loadUrl("javascript:WebViewJavascriptBridge._answer("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(data) + ")");
                }
            });
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl(BRIDGE_JS);
    }
}
