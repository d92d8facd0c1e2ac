package com.dordadex.ui.pay;

/**
 * Implemented by {@link PayObtainDialog}.
 */
interface PayObtainCallBack {

    void backpressDialog();

    void closeDialog();
}
