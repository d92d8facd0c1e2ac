/*
 * Handles the reply to the request sent by the logout page's confirm button. The view's loading
 * state brackets the request. Failures pass the server message to the view's logout error handler.
 * Success reports a fixed confirmation text.
 */
package com.dordadex.ui.usercenter;

import com.lzy.okgo.request.base.Request;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;

class LogoutCallback extends JsonCallBack<ResponeBean> {
    final UserCenterPresenter presenter;

    LogoutCallback(UserCenterPresenter presenter, Class<ResponeBean> cls) {
        super(cls);
        this.presenter = presenter;
    }

    @Override
    public void onCallBackError(String msg) {
        this.presenter.view.onLogoutError(msg);
    }

    @Override
    public void onCallBackSuccess(ResponeBean responeBean) {
        // The response message is ignored here; the view always gets the same fixed text.
        this.presenter.view.onLogoutSuccess("账号注销成功");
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
}
