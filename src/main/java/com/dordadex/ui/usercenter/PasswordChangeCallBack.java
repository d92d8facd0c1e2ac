/*
 * Handles a password change request: startLoad and endLoad wrap it, failure shows the error
 * through showPasswordErrorToast, and success reports through onPasswordChanged and then saves the
 * password given at construction.
 */
package com.dordadex.ui.usercenter;

import com.lzy.okgo.request.base.Request;
import com.dordadex.account.UserSession;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;

class PasswordChangeCallBack extends JsonCallBack<ResponeBean> {
    final UserCenterPresenter presenter;
    /**
     * The new password, held so it is saved only on the success path.
     */
    final String password;

    PasswordChangeCallBack(UserCenterPresenter presenter, Class clazz, String password) {
        super(clazz);
        this.presenter = presenter;
        this.password = password;
    }

    @Override
    public void onStart(Request<ResponeBean, ? extends Request> request) {
        super.onStart(request);
        presenter.view.startLoad();
    }

    @Override
    public void onCallBackSuccess(ResponeBean responeBean) {
        presenter.view.onPasswordChanged(responeBean.getMessage());
        // Stores the new password after onPasswordChanged has already closed the dialog.
        UserSession.savePassword(password);
    }

    @Override
    public void onCallBackError(String e) {
        presenter.view.showPasswordErrorToast(e);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        presenter.view.endLoad();
    }
}
