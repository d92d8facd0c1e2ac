/*
 * Completes a login by SMS code. On success the server's account and tel go into UserSession, the
 * dialog toasts, closes and reports to the game, and the account is cached. On error the dialog
 * reports loginFail and toasts.
 */
package com.dordadex.ui.accountobtain;

import com.lzy.okgo.request.base.Request;
import com.dordadex.account.UserSession;
import com.dordadex.http.bean.PhoneSmsLogin;
import com.dordadex.http.callback.JsonCallBack;

class SmsLoginCallBack extends JsonCallBack<PhoneSmsLogin> {
    final AccountPresenter presenter;

    SmsLoginCallBack(AccountPresenter presenter, Class tClass) {
        super(tClass);
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.presenter.view.endLoad();
    }

    @Override
    public void onStart(Request<PhoneSmsLogin, ? extends Request> request) {
        super.onStart(request);
        this.presenter.view.startLoad();
    }

    @Override
    public void onCallBackSuccess(PhoneSmsLogin respone) {
        PhoneSmsLogin.DataBean loginBack = respone.getData();
        UserSession.saveLoginInfo(loginBack.getSlug(), UserSession.getAuthToken(), loginBack.getTel(), loginBack.getAccount());
        this.presenter.view.onPhoneLoginSuccess(respone.getMessage());
        // This callback holds no password, so the account is cached with an empty one.
        UserSession.saveAccountCache(loginBack.getAccount(), "");
    }

    @Override
    public void onCallBackError(String msg) {
        this.presenter.view.onPhoneLoginError(msg);
    }
}
