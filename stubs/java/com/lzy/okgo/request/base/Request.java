// Replacement of the OkGo HTTP library, handing on to OkHttp; only the members this SDK calls.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

/**
 * One request being built: its headers, parameters and retry count, then execute. R is the
 * concrete request type, so the chained calls keep it.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected int retryCount;

    public Request(String url) {
        this.url = url;
        retryCount = OkGo.getInstance().getRetryCount();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /**
     * How many more times a call that fails with an I/O error is sent again.
     */
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    /**
     * The OkHttp request for this method, url and parameters, without headers.
     */
    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * onStart runs on the caller's thread; the call runs on OkHttp's threads, where
     * convertResponse runs too; onSuccess or onError, then onFinish, run on the main looper.
     * A header with a null value is not sent.
     */
    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        HttpHeaders all = new HttpHeaders();
        all.put(OkGo.getInstance().getCommonHeaders());
        all.put(headers);
        okhttp3.Request.Builder builder = generateRequest();
        for (Map.Entry<String, String> header : all.headersMap.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Call call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        call.enqueue(new Callback() {
            private int retriesLeft = retryCount;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0 && !call.isCanceled()) {
                    retriesLeft--;
                    call.clone().enqueue(this);
                } else {
                    deliver(callback, Response.<T>error(e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Headers responseHeaders = response.headers();
                Response<T> result;
                try {
                    result = Response.success(callback.convertResponse(response), responseHeaders);
                } catch (Throwable t) {
                    result = Response.error(t);
                } finally {
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Response<T> result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }
}
