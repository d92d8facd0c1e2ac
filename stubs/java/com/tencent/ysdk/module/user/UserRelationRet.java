// Stand-in for the YSDK sign-in and payment service: nothing is signed in or charged; it answers as a signed-in device would and records what it was told.
package com.tencent.ysdk.module.user;

/**
 * The answer to a user info query: flag 0 when the platform's login is valid.
 */
public class UserRelationRet {

    public int flag;
    public int platform;

    @Override
    public String toString() {
        return "UserRelationRet{flag=" + flag + ", platform=" + platform + "}";
    }
}
