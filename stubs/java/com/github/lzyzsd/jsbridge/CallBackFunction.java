// Replacement of the JsBridge library (a WebView that answers its page's calls); only the members this SDK calls.
package com.github.lzyzsd.jsbridge;

/**
 * Sends an answer back to the page's call.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
