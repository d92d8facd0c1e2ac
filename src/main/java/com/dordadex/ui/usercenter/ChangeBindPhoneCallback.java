/*
 * Receives the server's reply to a change-phone request. The view shows its loading state from
 * start to finish, and a failure is shown as a toast with the error message. On success the view
 * gets the server message and the new phone is stored in the session. The new phone is kept from
 * construction, because success reads only the message from the response.
 */
package com.dordadex.ui.usercenter;

import com.lzy.okgo.request.base.Request;
import com.dordadex.account.UserSession;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;

class ChangeBindPhoneCallback extends JsonCallBack<ResponeBean> {
    final UserCenterPresenter presenter;
    private final String newPhone;

    ChangeBindPhoneCallback(UserCenterPresenter presenter, Class<ResponeBean> cls, String newPhone) {
        super(cls);
        this.presenter = presenter;
        this.newPhone = newPhone;
    }

    @Override
    public void onCallBackError(String msg) {
        this.presenter.view.showInfoToast(msg);
    }

    @Override
    public void onCallBackSuccess(ResponeBean responeBean) {
        this.presenter.view.onActionSuccess(responeBean.getMessage());
        // Saved only on success, so a failed change leaves the session's phone as it was.
        UserSession.saveUserPhone(this.newPhone);
    }

    @Override
    public void onFinish() {
        // The base callback's finish handling runs before the view's loading state is ended.
        super.onFinish();
        this.presenter.view.endLoad();
    }

    @Override
    public void onStart(Request<ResponeBean, ? extends Request> request) {
        // The base callback's start handling runs first, then the view enters its loading state.
        super.onStart(request);
        this.presenter.view.startLoad();
    }
}
