/*
 * Validates account-form input and turns each user action into either a view call or an AccountApi
 * request. Each method checks its fields in a fixed order and reports only the first empty one to
 * the view, so no request is sent. Requests get a callback object that holds this presenter, the
 * response bean class and, where needed, the submitted credentials or code button. Those callbacks
 * answer through the shared view field.
 */
package com.dordadex.ui.accountobtain;

import android.text.TextUtils;

import com.dordadex.api.AccountApi;
import com.dordadex.http.bean.LoginResult;
import com.dordadex.http.bean.PhoneRegisterBean;
import com.dordadex.http.bean.PhoneSmsLogin;
import com.dordadex.http.bean.RegiestBackBean;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.bean.YKRegiestResult;
import com.dordadex.view.GetYzmButtonView;

class AccountPresenter {
    /**
     * Every callback reaches the UI through this field, so it must be set before any request is
     * made.
     */
    AccountObtainView view;

    AccountPresenter(AccountObtainView view) {
        this.view = view;
    }

    void login(String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            view.onLoginError("账号密码不能为空");
        } else {
            // The username and password go to the callback as well as the request, so the success
            // path can still use them after the call returns.
            AccountApi.login(userName, password, new LoginCallBack(this, LoginResult.class, userName, password));
        }
    }

    void handleBackPress() {
        view.backpressDialog();
    }

    void openPhoneLogin() {
        view.showPhoneLogin();
    }

    void openRegister() {
        view.showRegister();
    }

    void closeView() {
        view.closeDialog();
    }

    /**
     * Only starts the query; its YkRegisterCallBack handles the result.
     */
    void fetchYkRegisterInfo() {
        AccountApi.queryAccount(new YkRegisterCallBack(this, YKRegiestResult.class));
    }

    /**
     * When the phone is empty, the error is shown and the button's countdown is stopped; a null
     * button is allowed, and then only the error is shown. Both branches return without sending a
     * request.
     */
    void sendResetCode(String phone, GetYzmButtonView yzmButtonView) {
        if (TextUtils.isEmpty(phone)) {
            view.showSmsError("请输入手机号");
            if (yzmButtonView != null) {
                yzmButtonView.stopCountdown();
                return;
            }
            return;
        }
        // The reset code is requested through AccountApi.logoutBySms, not a login or register
        // endpoint.
        AccountApi.logoutBySms(phone, new GetYzmCallBack(this, ResponeBean.class, yzmButtonView));
    }

    void sendPhoneCode(String phone, GetYzmButtonView yzmButtonView) {
        if (TextUtils.isEmpty(phone)) {
            view.showOldPhoneSmsError("请输入手机号");
            if (yzmButtonView != null) {
                yzmButtonView.stopCountdown();
                return;
            }
            return;
        }
        AccountApi.sendLoginSms(phone, new OldPhoneSmsCallBack(this, ResponeBean.class, yzmButtonView));
    }

    /**
     * The empty-phone error for the register code goes through showOldPhoneSmsError, the same view
     * method sendPhoneCode uses.
     */
    void sendRegisterCode(String phone, GetYzmButtonView yzmButtonView) {
        if (TextUtils.isEmpty(phone)) {
            view.showOldPhoneSmsError("请输入手机号");
            if (yzmButtonView != null) {
                yzmButtonView.stopCountdown();
                return;
            }
            return;
        }
        AccountApi.sendRegisterSms(phone, new BindPhoneSmsCallBack(this, ResponeBean.class, yzmButtonView));
    }

    /**
     * Phone is checked before code, so with both empty only the phone message is shown.
     */
    void phoneLogin(String phone, String sms) {
        if (TextUtils.isEmpty(phone)) {
            view.onPhoneLoginError("请输入手机号");
        } else if (TextUtils.isEmpty(sms)) {
            view.onPhoneLoginError("请输入验证码");
        } else {
            AccountApi.loginByCode(phone, sms, new SmsLoginCallBack(this, PhoneSmsLogin.class));
        }
    }

    void register(String userName, String password) {
        if (TextUtils.isEmpty(userName)) {
            view.showMessage("请输入账号");
        } else if (TextUtils.isEmpty(password)) {
            view.showMessage("请输入密码");
        } else {
            AccountApi.registerUser(userName, password, new RegisterCallback(this, RegiestBackBean.class, userName, password));
        }
    }

    /**
     * Checks run in the order phone, password, code.
     */
    void phoneRegister(String phone, String password, String sms) {
        if (TextUtils.isEmpty(phone)) {
            view.showRegisterError("请输入手机号");
        } else if (TextUtils.isEmpty(password)) {
            view.showRegisterError("请输入密码");
        } else if (TextUtils.isEmpty(sms)) {
            view.showRegisterError("请输入验证码");
        } else {
            // The API takes the code before the password, which is the reverse of this method's
            // parameter order.
            AccountApi.registerByTel(phone, sms, password, new PhoneRegisterCallBack(this, PhoneRegisterBean.class, phone, password));
        }
    }

    /**
     * The parameter order is phone, code, password, while resetPasswordBySms below is called with
     * phone, password, code.
     */
    void resetPassword(String phone, String sms, String password) {
        if (TextUtils.isEmpty(phone)) {
            view.showSmsError("请输入手机号");
        } else if (TextUtils.isEmpty(sms)) {
            view.showSmsError("请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            view.showSmsError("请输入密码");
        } else {
            AccountApi.resetPasswordBySms(phone, password, sms, new PhoneCallBack(this, ResponeBean.class));
        }
    }

    void openForgetPwd() {
        view.showForgetPwd();
    }

    /**
     * Only asks the view for the guest-account page; fetchYkRegisterInfo is what queries the
     * server.
     */
    void openYkRegister() {
        view.requestYkAccount();
    }
}
