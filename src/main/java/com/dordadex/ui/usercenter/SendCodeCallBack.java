/*
 * Handles a code-send request: success starts the optional countdown and shows the server message,
 * and failure stops it and shows the error.
 */
package com.dordadex.ui.usercenter;

import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.view.GetYzmButtonView;

class SendCodeCallBack extends JsonCallBack<ResponeBean> {
    final UserCenterPresenter presenter;
    final GetYzmButtonView button;

    SendCodeCallBack(UserCenterPresenter presenter, Class clazz, GetYzmButtonView button) {
        super(clazz);
        this.presenter = presenter;
        this.button = button;
    }

    @Override
    public void onCallBackSuccess(ResponeBean responeBean) {
        if (button != null) {
            button.startCountdown();
        }
        presenter.view.showCodeSentToast(responeBean.getMessage());
    }

    @Override
    public void onCallBackError(String e) {
        if (button != null) {
            button.stopCountdown();
        }
        presenter.view.showCodeSendError(e);
    }

    /**
     * There is no onStart override, so this callback never calls startLoad; endLoad here still
     * hides the loading layer if another request showed it.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        presenter.view.endLoad();
    }
}
