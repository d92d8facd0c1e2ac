/*
 * Handles a plain response that involves no button. The overlay covers the request. Success passes
 * the server message to showSuccessMessage, which toasts and returns to the login page, and an
 * error is toasted by showPhoneError.
 */
package com.dordadex.ui.accountobtain;

import com.lzy.okgo.request.base.Request;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;

class PhoneCallBack extends JsonCallBack<ResponeBean> {
    final AccountPresenter presenter;

    PhoneCallBack(AccountPresenter presenter, Class tClass) {
        super(tClass);
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.presenter.view.endLoad();
    }

    @Override
    public void onStart(Request<ResponeBean, ? extends Request> request) {
        super.onStart(request);
        this.presenter.view.startLoad();
    }

    @Override
    public void onCallBackSuccess(ResponeBean respone) {
        this.presenter.view.showSuccessMessage(respone.getMessage());
    }

    @Override
    public void onCallBackError(String msg) {
        this.presenter.view.showPhoneError(msg);
    }
}
