/*
 * Completes a phone registration. On success it stores login info in UserSession, lets the dialog
 * toast, close and report the uid and token to the game, and caches the typed credentials. It then
 * sends register events when the channel checks match. On failure it toasts the error and sends a
 * failed register event on the TeaAgentUtil channel.
 */
package com.dordadex.ui.accountobtain;

import com.lzy.okgo.request.base.Request;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.lib.EventUtils;
import com.dordadex.account.UserSession;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.PhoneRegisterBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.http.constant.Constant;
import com.dordadex.utils.ChannelJsonFileUtil;
import com.dordadex.utils.TeaAgentUtil;

class PhoneRegisterCallBack extends JsonCallBack<PhoneRegisterBean> {
    final AccountPresenter presenter;
    final String account;
    final String password;

    PhoneRegisterCallBack(AccountPresenter presenter, Class tClass, String account, String password) {
        super(tClass);
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.presenter.view.endLoad();
    }

    @Override
    public void onStart(Request<PhoneRegisterBean, ? extends Request> request) {
        super.onStart(request);
        this.presenter.view.startLoad();
    }

    @Override
    public void onCallBackSuccess(PhoneRegisterBean respone) {
        PhoneRegisterBean.DataBean loginBack = respone.getData();
        // The server nick_name is saved as the account name. This happens before the view reports
        // to the game, so the uid the game reads is current.
        UserSession.saveLoginInfo(loginBack.getSlug(), UserSession.getAuthToken(), loginBack.getTel(), loginBack.getNick_name());
        this.presenter.view.onPhoneRegisterSuccess(respone.getMessage(), respone);
        // Credentials are cached only after the dialog has closed and the game has been notified.
        UserSession.saveAccountCache(this.account, this.password);
        if (TeaAgentUtil.isToutiao(DordaDexEngine.getEngineInstance().getMyapplication())) {
            EventUtils.setRegister("mobile", true);
        }
        // The REGISTER action is logged only if the GDT_FILE_NAME file exists.
        if (ChannelJsonFileUtil.isJsonFileExist(DordaDexEngine.getEngineInstance().getMyapplication(), Constant.GDT_FILE_NAME)) {
            GDTAction.logAction("REGISTER");
        }
    }

    @Override
    public void onCallBackError(String msg) {
        this.presenter.view.showRegisterError(msg);
        if (TeaAgentUtil.isToutiao(DordaDexEngine.getEngineInstance().getMyapplication())) {
            EventUtils.setRegister("mobile", false);
        }
    }
}
