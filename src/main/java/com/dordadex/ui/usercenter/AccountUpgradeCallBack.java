/*
 * Handles the response to an account upgrade request made with a username and password. startLoad
 * and endLoad wrap the request, failure only shows the error, and success hands the message to the
 * view and then caches the credentials and sets the yk state to "1".
 */
package com.dordadex.ui.usercenter;

import com.lzy.okgo.request.base.Request;
import com.dordadex.account.UserSession;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;

class AccountUpgradeCallBack extends JsonCallBack<ResponeBean> {
    final UserCenterPresenter presenter;
    final String username, password;

    AccountUpgradeCallBack(UserCenterPresenter presenter, Class clazz, String userName, String password) {
        super(clazz);
        this.presenter = presenter;
        this.username = userName;
        this.password = password;
    }

    @Override
    public void onStart(Request<ResponeBean, ? extends Request> request) {
        super.onStart(request);
        presenter.view.startLoad();
    }

    @Override
    public void onCallBackSuccess(ResponeBean responeBean) {
        // With UserCenterDialog as the view, this shows fixed text and closes the dialog before
        // the caches below are written.
        presenter.view.onUpgradeSuccess(responeBean.getMessage());
        UserSession.saveAccountCache(username, password);
        UserSession.saveYkState("1");
    }

    @Override
    public void onCallBackError(String e) {
        presenter.view.showUpgradeErrorToast(e);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        presenter.view.endLoad();
    }
}
