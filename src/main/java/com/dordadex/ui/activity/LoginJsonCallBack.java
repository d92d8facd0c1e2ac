/*
 * Handles the auto-login request started by AccountObtainActivity. It shows a progress dialog when
 * the request starts and dismisses it when the request finishes. On success it reports the
 * session's uid and token and finishes the activity. On error it shows the account dialog instead.
 */
package com.dordadex.ui.activity;

import android.app.ProgressDialog;

import com.lzy.okgo.request.base.Request;
import com.dordadex.account.UserSession;
import com.dordadex.http.bean.LoginResult;
import com.dordadex.http.callback.JsonCallBack;

class LoginJsonCallBack extends JsonCallBack<LoginResult> {

    final AccountObtainActivity activity;

    LoginJsonCallBack(AccountObtainActivity activity, Class loginResultClass) {
        super(loginResultClass);
        this.activity = activity;
    }

    @Override
    public void onCallBackSuccess(LoginResult body) {
        // The uid and token come from UserSession; the response body is not read here.
        activity.loginSuccess(UserSession.getUid(), UserSession.getAuthToken());
        activity.finish();
    }

    @Override
    public void onCallBackError(String message) {
        activity.showObtainDialog();
    }

    @Override
    public void onStart(Request<LoginResult, ? extends Request> request) {
        super.onStart(request);
        // Stored on the activity so onFinish can dismiss it.
        activity.loadingDialog = ProgressDialog.show(activity, "提示", "正在登陆中,请稍后");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The null check covers a finish that arrives while no dialog was stored.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
