/*
 * Reports a resent code request to the user center view, keeping the loading layer up from onStart
 * until onFinish and driving the optional countdown button from the result.
 */
package com.dordadex.ui.usercenter;

import com.lzy.okgo.request.base.Request;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.view.GetYzmButtonView;

/**
 * Same countdown handling as SendCodeCallBack, but it also shows loading. Success is reported
 * through showBindCodeSentToast and failure through showCodeRetryError. button may be null.
 */
class ResendCodeCallBack extends JsonCallBack<ResponeBean> {
    final UserCenterPresenter presenter;
    final GetYzmButtonView button;

    /**
     * clazz goes straight to JsonCallBack; button is the view whose countdown this request
     * controls.
     */
    ResendCodeCallBack(UserCenterPresenter presenter, Class clazz, GetYzmButtonView button) {
        super(clazz);
        this.presenter = presenter;
        this.button = button;
    }

    @Override
    public void onStart(Request<ResponeBean, ? extends Request> request) {
        super.onStart(request);
        presenter.view.startLoad();
    }

    @Override
    public void onCallBackSuccess(ResponeBean responeBean) {
        if (button != null) {
            button.startCountdown();
        }
        presenter.view.showBindCodeSentToast(responeBean.getMessage());
    }

    @Override
    public void onCallBackError(String e) {
        if (button != null) {
            button.stopCountdown();
        }
        presenter.view.showCodeRetryError(e);
    }

    /**
     * Pairs with onStart, so the loading layer is hidden after success and after failure.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        presenter.view.endLoad();
    }
}
