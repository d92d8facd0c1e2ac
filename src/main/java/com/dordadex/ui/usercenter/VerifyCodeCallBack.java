/*
 * Forwards a verify-code request's lifecycle to presenter.view and an optional countdown button,
 * in JsonCallBack order: onStart, then success or error, then onFinish.
 */
package com.dordadex.ui.usercenter;

import com.lzy.okgo.request.base.Request;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.view.GetYzmButtonView;

/**
 * Verify-code result. Success starts the countdown and shows showSuccessToast; failure stops it
 * and is reported through showOldPhoneCodeErrorToast. button may be null, and loading brackets the
 * request.
 */
class VerifyCodeCallBack extends JsonCallBack<ResponeBean> {
    final UserCenterPresenter presenter;
    final GetYzmButtonView button;

    VerifyCodeCallBack(UserCenterPresenter presenter, Class clazz, GetYzmButtonView button) {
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
        // Reports through the generic showSuccessToast, while the other code callbacks use methods
        // specific to their request.
        presenter.view.showSuccessToast(responeBean.getMessage());
    }

    @Override
    public void onCallBackError(String e) {
        if (button != null) {
            button.stopCountdown();
        }
        presenter.view.showOldPhoneCodeErrorToast(e);
    }

    @Override
    public void onFinish() {
        // endLoad after either result hides the loading layer shown in onStart.
        super.onFinish();
        presenter.view.endLoad();
    }
}
