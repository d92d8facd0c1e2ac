/*
 * Handles an SMS send whose outcome goes to the view's old-phone methods, which in the dialog are
 * plain toasts. The overlay covers the request, and the optional button's countdown is started on
 * success or stopped on error.
 */
package com.dordadex.ui.accountobtain;

import com.lzy.okgo.request.base.Request;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.view.GetYzmButtonView;

class OldPhoneSmsCallBack extends JsonCallBack<ResponeBean> {
    final AccountPresenter presenter;
    final GetYzmButtonView button;

    OldPhoneSmsCallBack(AccountPresenter presenter, Class tClass, GetYzmButtonView smsButton) {
        super(tClass);
        this.presenter = presenter;
        this.button = smsButton;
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
    public void onCallBackError(String msg) {
        // Without a button only the toast is shown.
        if (this.button != null) {
            this.button.stopCountdown();
        }
        this.presenter.view.showOldPhoneSmsError(msg);
    }

    @Override
    public void onCallBackSuccess(ResponeBean respone) {
        if (this.button != null) {
            this.button.startCountdown();
        }
        this.presenter.view.showOldPhoneSmsSent(respone.getMessage());
    }
}
