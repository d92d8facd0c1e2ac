/*
 * Finishes an account and password login. On success it caches the typed credentials, records the
 * login info in UserSession, and lets the dialog toast, close and report to the game. On error the
 * dialog toasts and reports loginFail.
 */
package com.dordadex.ui.accountobtain;

import com.lzy.okgo.request.base.Request;
import com.dordadex.account.UserSession;
import com.dordadex.http.bean.LoginResult;
import com.dordadex.http.callback.JsonCallBack;

class LoginCallBack extends JsonCallBack<LoginResult> {
    final AccountPresenter presenter;
    final String account;
    final String password;

    LoginCallBack(AccountPresenter presenter, Class tClass, String account, String password) {
        super(tClass);
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.presenter.view.endLoad();
    }

    @Override
    public void onStart(Request<LoginResult, ? extends Request> request) {
        super.onStart(request);
        this.presenter.view.startLoad();
    }

    @Override
    public void onCallBackSuccess(LoginResult loginResult) {
        // Session updates come before onLoginSuccess, so the uid and token the game receives are
        // already current.
        UserSession.saveAccountCache(this.account, this.password);
        LoginResult.DataBean loginBack = loginResult.getData();
        // A null tel is saved as ""; the typed account, not a server field, is stored as the name.
        UserSession.saveLoginInfo(loginBack.getSlug(), UserSession.getAuthToken(), null == loginBack.getTel() ? "" : loginBack.getTel(), this.account);
        this.presenter.view.onLoginSuccess(loginResult.getMessage());
    }

    @Override
    public void onCallBackError(String msg) {
        this.presenter.view.onLoginError(msg);
    }
}
