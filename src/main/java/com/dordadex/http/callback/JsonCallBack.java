/*
 * Adapts OkGo's callback to the server's JSON replies. convertResponse turns the raw body into T
 * or throws, and OkGo then calls onSuccess or onError, which forward to the two abstract hooks.
 * onSuccess saves the Authorization header through UserSession before delivering the body, and
 * onError turns the exception into a user message through checkFail. Neither hook runs when the
 * body converts to null or an error carries no exception.
 */
package com.dordadex.http.callback;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.dordadex.account.UserSession;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class JsonCallBack<T> extends AbsCallback<T> {

    private Class<T> clazz;
    private boolean zeroIsSucc = false;

    public JsonCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Passing true makes convertResponse parse bodies whatever their code, instead of treating a
     * non-zero code as failure.
     */
    public JsonCallBack(Class<T> clazz, boolean isSucc) {
        this.clazz = clazz;
        zeroIsSucc = isSucc;
    }

    private static String checkFail(Throwable error) {
        // Only one level of cause is unwrapped, so a wrapped timeout is still classified by the
        // exception inside it.
        if (error.getCause() != null) {
            error = error.getCause();
        }

        if (error instanceof SocketTimeoutException) {
            return "网络连接不稳定呢，请稍候再试试吧";
        } else if (error instanceof UnknownHostException) {
            return "网络连接不稳定呢，请稍候再试试吧";
        } else if (error instanceof IllegalStateException) {
            Log.e("errNet", error.toString());
            return "网络不给力,请检查网络设置";
        } else if (error instanceof CallBackException) {
            Log.e("errNet", error.toString());
            return error.getMessage();
        } else {
            return "网络不给力,请检查网络设置";
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) {
        ResponseBody body = response.body();
        if (body == null) return null;
        String datas = null;
        try {
            JSONObject info;
            // string() reads the body to its end and works only once, so the text is kept in datas
            // for Gson.
            datas = body.string();
            info = new JSONObject(datas);
            // "code" wins over "status". A body with neither counts as success; with zeroIsSucc set,
            // a non-zero code is parsed too and handed on for the caller to branch on.
            int resultCode = 0;
            if (info.has("code")) {
                resultCode = info.getInt("code");
            } else if (info.has("status")) {
                resultCode = info.getInt("status");
            }
            if (resultCode != 0 && !zeroIsSucc) {
                // Example: {"code":1,"message":"x"} throws CallBackException("x"), and
                // onCallBackError receives "x". Without a message key, getString throws
                // JSONException instead, and the user sees the generic network text.
                String serError = info.getString("message");
                if (TextUtils.isEmpty(serError)) {
                    serError = "请求数据不正确";
                }
                throw new CallBackException(serError);
            } else {
                Gson gson = new Gson();
                T json = null;
                if (clazz != null) {
                    json = gson.fromJson(datas, clazz);
                }
                return json;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public abstract void onCallBackError(String msg);

    public abstract void onCallBackSuccess(T response);

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        Throwable error = response.getException();
        if (error != null) {
            onCallBackError(checkFail(error));
        }
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
        T data = response.body();
        Headers headers = response.headers();
        String auth = null;
        if (headers != null) {
            auth = headers.get("Authorization");
            // A reply without the header still saves, storing an empty string.
            if (auth == null) {
                auth = "";
            }
            UserSession.saveAuthorization(auth);
        }

        if (data != null) {
            onCallBackSuccess(data);
        }
    }

    /**
     * 不声明受检异常而将其原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime, so checked exceptions such as JSONException leave
        // convertResponse unchanged; the RuntimeException return type only lets callers write
        // throw rethrow(e).
        throw (E) thrown;
    }


}
