package com.cybefen.clustersdk.listener;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;

/**
 * What the game hears from the SDK: login, logout and pay results, from the engine or from YSDK.
 */
public interface GameListener {

    void loginSuccess(LoginResultBean.DataBean result);

    void loginFail();

    /**
     * @param isSwitch true when the server confirmed the logout, or when YSDK's login expired
     */
    void logoutCallback(boolean isSwitch);

    void paySuccess(PayInfo payInfo);

    void payFail(String msg);
}
