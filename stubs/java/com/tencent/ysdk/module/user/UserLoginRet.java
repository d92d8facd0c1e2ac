// Stand-in for the YSDK sign-in and payment service: nothing is signed in or charged; it answers as a signed-in device would and records what it was told.
package com.tencent.ysdk.module.user;

/**
 * A login result or record: flag 0 is a valid login, platform 1 QQ or 2 WeChat, 0 none.
 */
public class UserLoginRet {

    public int flag;
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    private String accessToken = "";
    private String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setTokens(String accessToken, String payToken) {
        this.accessToken = accessToken;
        this.payToken = payToken;
    }
}
