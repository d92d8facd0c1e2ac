/*
 * Answers an SMS code request the same way as BindPhoneSmsCallBack: the overlay shows during the
 * request, a success starts the countdown and toasts the server message, and a failure stops the
 * countdown and toasts the error.
 */
package com.dordadex.ui.accountobtain;

import com.lzy.okgo.request.base.Request;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.view.GetYzmButtonView;

class GetYzmCallBack extends JsonCallBack<ResponeBean> {
    final AccountPresenter presenter;
    final GetYzmButtonView button;

    /**
     * smsButton may be null, in which case no countdown is touched.
     */
    GetYzmCallBack(AccountPresenter presenter, Class tClass, GetYzmButtonView smsButton) {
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
        if (null != this.button) {
            this.button.stopCountdown();
        }
        this.presenter.view.showSmsError(msg);
    }

    @Override
    public void onCallBackSuccess(ResponeBean respone) {
        if (null != this.button) {
            this.button.startCountdown();
        }
        this.presenter.view.showSmsSent(respone.getMessage());
    }
}
