/*
 * Handles an account registration reply whose data goes to onYkRegisterSuccess, where the dialog
 * shows the tips page instead of closing, so the game is not notified here. Success also sends the
 * same register events as PhoneRegisterCallBack, and the overlay covers the request.
 */
package com.dordadex.ui.accountobtain;

import com.lzy.okgo.request.base.Request;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.lib.EventUtils;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.YKRegiestResult;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.http.constant.Constant;
import com.dordadex.utils.ChannelJsonFileUtil;
import com.dordadex.utils.TeaAgentUtil;

class YkRegisterCallBack extends JsonCallBack<YKRegiestResult> {
    final AccountPresenter presenter;

    YkRegisterCallBack(AccountPresenter presenter, Class tClass) {
        super(tClass);
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.presenter.view.endLoad();
    }

    @Override
    public void onStart(Request<YKRegiestResult, ? extends Request> request) {
        super.onStart(request);
        this.presenter.view.startLoad();
    }

    @Override
    public void onCallBackSuccess(YKRegiestResult ykRegiestResult) {
        // Unlike the phone register path, this callback writes nothing to UserSession; the data
        // only feeds the tips page.
        YKRegiestResult.DataBean ykRegiestBack = ykRegiestResult.getData();
        this.presenter.view.onYkRegisterSuccess(ykRegiestBack);
        // The register event is sent after the tips page is shown, and only on the TeaAgentUtil
        // channel; the REGISTER action needs the GDT_FILE_NAME file.
        if (TeaAgentUtil.isToutiao(DordaDexEngine.getEngineInstance().getMyapplication())) {
            EventUtils.setRegister("mobile", true);
        }
        if (ChannelJsonFileUtil.isJsonFileExist(DordaDexEngine.getEngineInstance().getMyapplication(), Constant.GDT_FILE_NAME)) {
            GDTAction.logAction("REGISTER");
        }

    }

    @Override
    public void onCallBackError(String msg) {
        // Errors go through onYkRegisterError, which returns to login when no username is
        // cached.
        this.presenter.view.onYkRegisterError(msg);
    }
}
