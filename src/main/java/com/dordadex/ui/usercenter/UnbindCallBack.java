/*
 * Handles a request tied to a phone number. startLoad and endLoad wrap it, failure shows the error
 * through showInfoToast, and success reports the message and then stores the phone given at
 * construction.
 */
package com.dordadex.ui.usercenter;

import com.lzy.okgo.request.base.Request;
import com.dordadex.account.UserSession;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;

class UnbindCallBack extends JsonCallBack<ResponeBean> {
    final UserCenterPresenter presenter;
    final String phone;

    UnbindCallBack(UserCenterPresenter presenter, Class clazz, String phone) {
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
        // With UserCenterDialog as the view, onActionSuccess closes the dialog, so the phone is
        // saved after it closes.
        presenter.view.onActionSuccess(responeBean.getMessage());
        UserSession.saveUserPhone(phone);
    }

    @Override
    public void onCallBackError(String e) {
        presenter.view.showInfoToast(e);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        presenter.view.endLoad();
    }
}
