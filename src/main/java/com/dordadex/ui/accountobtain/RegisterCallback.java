/*
 * Receives the response to a username and password registration. It shows and hides the view's
 * loading state around the request. On success it stores the session and the credentials and
 * notifies the view, then logs register events to the ad SDKs. On error it shows the message and
 * logs a failed register event.
 */
package com.dordadex.ui.accountobtain;

import com.lzy.okgo.request.base.Request;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.lib.EventUtils;
import com.dordadex.account.UserSession;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.RegiestBackBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.utils.ChannelJsonFileUtil;
import com.dordadex.utils.TeaAgentUtil;

class RegisterCallback extends JsonCallBack<RegiestBackBean> {
    /**
     * Kept from the request, since the response bean is not read for them here.
     */
    final String account;
    final String password;
    final AccountPresenter presenter;

    RegisterCallback(AccountPresenter presenter, Class clazz, String account, String password) {
        super(clazz);
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    /**
     * Runs after both success and error, so loading always ends.
     */
    public void onFinish() {
        super.onFinish();
        presenter.view.endLoad();
    }

    public void onStart(Request<RegiestBackBean, ? extends Request> request) {
        super.onStart(request);
        presenter.view.startLoad();
    }

    public void onCallBackSuccess(RegiestBackBean regiestBackBean) {
        RegiestBackBean.DataBean userData = regiestBackBean.getData();
        // The slug and phone come from the response, but the token is the one UserSession already
        // holds, not one from this response.
        UserSession.saveLoginInfo(userData.getSlug(), UserSession.getAuthToken(), userData.getTel(), account);
        presenter.view.onRegisterSuccess(regiestBackBean.getMessage(), userData);
        // The cached account and password are what the login dropdown in UserNameItemClickListener
        // later fills back into the form.
        UserSession.saveAccountCache(account, password);
        if (TeaAgentUtil.isToutiao(DordaDexEngine.getEngineInstance().getMyapplication())) {
            EventUtils.setRegister("mobile", true);
        }
        // The GDT REGISTER action is logged only when the app ships a gdt.json channel file.
        if (ChannelJsonFileUtil.isJsonFileExist(DordaDexEngine.getEngineInstance().getMyapplication(), "gdt.json")) {
            GDTAction.logAction("REGISTER");
        }
    }

    /**
     * A failure is reported as a register event with false only when TeaAgentUtil.isToutiao is
     * true; no GDT event is logged.
     */
    public void onCallBackError(String errormsg) {
        presenter.view.showMessage(errormsg);
        if (TeaAgentUtil.isToutiao(DordaDexEngine.getEngineInstance().getMyapplication())) {
            EventUtils.setRegister("mobile", false);
        }
    }
}
