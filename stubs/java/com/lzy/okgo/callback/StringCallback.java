// Replacement of the OkGo HTTP library, handing on to OkHttp; only the members this SDK calls.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/**
 * Hands on the response body as text; a response without a body gives null.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
