// Stand-in for the YSDK sign-in and payment service: nothing is signed in or charged; it answers as a signed-in device would and records what it was told.
package com.tencent.ysdk.module.user;

/**
 * The game being woken by a platform; the stand-in never sends one.
 */
public class WakeupRet {

    public int flag;
    public int platform;
}
