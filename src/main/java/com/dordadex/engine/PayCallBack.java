package com.dordadex.engine;

/**
 * Outcome of the engine's pay screen.
 */
public interface PayCallBack {

    void canclePay();

    void paySuccess();

    void payFail(String msg);
}
