// Replacement of the OkGo HTTP library, handing on to OkHttp; only the members this SDK calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * What a request tells its caller. convertResponse turns the OkHttp response into T on a network
 * thread, and whatever it throws reaches onError. onStart runs on the thread that executes the
 * request; onSuccess or onError, then onFinish, run on the main looper.
 */
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
