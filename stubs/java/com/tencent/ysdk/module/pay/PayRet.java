// Stand-in for the YSDK sign-in and payment service: nothing is signed in or charged; it answers as a signed-in device would and records what it was told.
package com.tencent.ysdk.module.pay;

/**
 * A recharge result. ret 0 means the pay screen finished; payState then says 0 paid, 1 cancelled,
 * 2 failed, -1 unknown. A non-zero ret carries its reason in flag (4001 cancelled, 4002 bad
 * arguments).
 */
public class PayRet {

    public int ret;
    public int flag;
    public int payState;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum
                + ", payChannel=" + payChannel + ", provideState=" + provideState + ", extendInfo=" + extendInfo + "}";
    }
}
