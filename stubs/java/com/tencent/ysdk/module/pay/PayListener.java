// Stand-in for the YSDK sign-in and payment service: nothing is signed in or charged; it answers as a signed-in device would and records what it was told.
package com.tencent.ysdk.module.pay;

public interface PayListener {

    void OnPayNotify(PayRet ret);
}
