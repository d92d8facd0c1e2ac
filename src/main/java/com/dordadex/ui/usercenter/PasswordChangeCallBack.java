package com.dordadex.ui.usercenter;

import com.lzy.okgo.request.base.Request;
import com.dordadex.account.UserSession;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;

/**
 * Password change result. startLoad and endLoad bracket the request. On failure only the
 * verify-failure toast is shown.
 */
class PasswordChangeCallBack extends JsonCallBack<ResponeBean> {
    final UserCenterPresenter presenter;
    final String phone;

    PasswordChangeCallBack(UserCenterPresenter presenter, Class clazz, String phone) {
        super(clazz);
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public void onStart(Request<ResponeBean, ? extends Request> request) {
        super.onStart(request);
        presenter.view.startLoad();
    }

    @Override
    public void onCallBackSuccess(ResponeBean responeBean) {
        presenter.view.onPasswordChanged(responeBean.getMessage());
        // Stores the constructor's phone argument through savePassword, after onPasswordChanged
        // has already closed the dialog.
        UserSession.savePassword(phone);
    }

    @Override
    public void onCallBackError(String e) {
        presenter.view.showVerifyFailureToast(e);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        presenter.view.endLoad();
    }
}
