package com.dordadex.engine;

public interface LogoutCallBack {

    /**
     * @param isSwitch true when the server confirmed the logout
     */
    void logoutCallback(boolean isSwitch);
}
