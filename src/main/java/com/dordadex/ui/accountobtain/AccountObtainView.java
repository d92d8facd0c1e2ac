/*
 * Lists what AccountPresenter and the request callbacks may ask of the dialog: page switches, the
 * loading overlay, and toast-only status methods. It also covers outcome methods that either close
 * the dialog or keep it open, plus access to the host activity and dialog. AccountObtainDialog
 * implements it.
 */
package com.dordadex.ui.accountobtain;

import android.app.Activity;
import android.app.Dialog;

import com.dordadex.http.bean.PhoneRegisterBean;
import com.dordadex.http.bean.RegiestBackBean;
import com.dordadex.http.bean.YKRegiestResult;

/**
 * View interface implemented by {@link AccountObtainDialog}.
 */
interface AccountObtainView {

    void backpressDialog();

    void showForgetPwd();

    void closeDialog();

    void showPhoneLogin();

    void showRegister();

    void showSuccessMessage(String msg);

    void requestYkAccount();

    void onLoginError(String msg);

    void onLoginSuccess(String msg);

    void onYkRegisterSuccess(YKRegiestResult.DataBean dataBean);

    void onPhoneLoginError(String msg);

    void onPhoneLoginSuccess(String msg);

    void onYkRegisterError(String msg);

    void onRegisterSuccess(String msg, RegiestBackBean.DataBean dataBean);

    void onPhoneRegisterSuccess(String msg, PhoneRegisterBean registerBackBean);

    void showSmsError(String msg);

    void showSmsSent(String msg);

    void showOldPhoneSmsError(String msg);

    void showOldPhoneSmsSent(String msg);

    void showRegisterError(String msg);

    void showPhoneError(String msg);

    /**
     * Each request callback calls startLoad in onStart and endLoad in onFinish, so the two come in
     * pairs.
     */
    void startLoad();

    void endLoad();

    Activity getContextActivity();

    Dialog getHostDialog();

    void showMessage(String msg);
}
