// Replacement of the JsBridge library (a WebView that answers its page's calls); only the members this SDK calls.
package com.github.lzyzsd.jsbridge;

/**
 * Answers one named call from the page: data is what the page sent, function answers it.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
