/*
 * Sits between the user center listeners and the server. Each action checks its inputs and reports
 * the first missing or mismatched one to the view. Otherwise it calls an AccountApi method with a
 * callback that reports back to the same view. Navigation and closing go straight to the view, and
 * code-sending methods receive the tapped button so they can stop its countdown when validation
 * fails before any request.
 */
package com.dordadex.ui.usercenter;

import android.text.TextUtils;

import com.dordadex.account.UserSession;
import com.dordadex.api.AccountApi;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.view.GetYzmButtonView;

class UserCenterPresenter {
    /**
     * Callbacks read this field through the presenter when they fire.
     */
    UserCenterView view;

    UserCenterPresenter(UserCenterView userCenterView) {
        this.view = userCenterView;
    }

    /**
     * Does not contact the server; the request is sent by logoutAccount, which the logout page's
     * confirm button calls.
     */
    void logout() {
        this.view.logoutAccount();
    }

    void sendBindPhoneSmsCode(String phone, GetYzmButtonView button) {
        if (TextUtils.isEmpty(phone)) {
            this.view.showCodeRetryError("请输入手机号");
            // A null button is allowed and is simply skipped.
            if (button != null) {
                button.stopCountdown();
                return;
            }
            return;
        }
        AccountApi.sendTelSms(phone, new ResendCodeCallBack(this, ResponeBean.class, button));
    }

    void bindPhone(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            this.view.showInfoToast("请输入手机号");
        } else {
            AccountApi.bindTel(phone, code, new UnbindCallBack(this, ResponeBean.class, phone));
        }
    }

    void sendAccountSmsCode(String account, String phone, GetYzmButtonView button) {
        // The phone is checked before the account, so with both empty only the phone message is
        // shown.
        if (TextUtils.isEmpty(phone)) {
            this.view.showCodeSendError("请输入手机号");
            if (button != null) {
                button.stopCountdown();
            }
        } else if (TextUtils.isEmpty(account)) {
            this.view.showCodeSendError("请输入您的账号");
            if (button != null) {
                button.stopCountdown();
            }
        } else {
            AccountApi.sendRegisterSms(phone, new SendCodeCallBack(this, ResponeBean.class, button));
        }
    }

    void modifyPassword(String oldPassword, String newPassword, String confirmPassword) {
        // Checks run in order: old password, new password, then equality. For example, with the
        // old password filled, a new password of "abc" and a confirmation of "abd" fail the
        // equality test and get the error toast without any request.
        if (TextUtils.isEmpty(oldPassword)) {
            this.view.showPasswordErrorToast("");
        } else if (TextUtils.isEmpty(newPassword)) {
            this.view.showPasswordErrorToast("");
        } else if (confirmPassword.equals(newPassword)) {
            AccountApi.changePassword(oldPassword, newPassword, confirmPassword, new PasswordChangeCallBack(this, ResponeBean.class, newPassword));
        } else {
            this.view.showPasswordErrorToast("");
        }
    }

    void changeBindPhone(String oldPhone, String oldCode, String newPhone, String newCode) {
        // oldPhone is not checked here; BindNewPhoneClickListener takes it from the session.
        if (TextUtils.isEmpty(oldCode)) {
            this.view.showInfoToast("");
        } else if (TextUtils.isEmpty(newPhone)) {
            this.view.showInfoToast("请输入新手机号");
        } else if (TextUtils.isEmpty(newCode)) {
            this.view.showInfoToast("");
        } else {
            // The callback keeps newPhone so it can store it in the session once the server
            // succeeds.
            AccountApi.changeTel(oldPhone, oldCode, newPhone, newCode, new ChangeBindPhoneCallback(this, ResponeBean.class, newPhone));
        }
    }

    void closeDialog() {
        this.view.closeDialog();
    }

    void sendNewPhoneSmsCode(String phone, GetYzmButtonView button) {
        if (TextUtils.isEmpty(phone)) {
            this.view.showCodeRetryError("请输入新手机号");
            if (button != null) {
                button.stopCountdown();
                return;
            }
            return;
        }
        AccountApi.sendNewTelSms(phone, new BindCodeCallBack(this, ResponeBean.class, button));
    }

    void updateAccount(String account, String password, String confirmPassword, String smsCode) {
        // Checks run in order: account, password, confirmation, then equality; smsCode is not
        // checked before the request.
        if (TextUtils.isEmpty(account)) {
            this.view.onPasswordChanged("");
        } else if (TextUtils.isEmpty(password)) {
            this.view.onPasswordChanged("");
        } else if (TextUtils.isEmpty(confirmPassword)) {
            this.view.onPasswordChanged("");
        } else if (password.equals(confirmPassword)) {
            // The session's uid, app id and phone are sent along with the typed values.
            AccountApi.queryBoundTel(UserSession.getUid(), UserSession.getAppId(), UserSession.getPhone(), account, password, 1, smsCode, new AccountUpgradeCallBack(this, ResponeBean.class, account, password));
        } else {
            this.view.onPasswordChanged("两次输入的密码不相同");
        }
    }

    void logoutAccount() {
        AccountApi.logout(new LogoutCallback(this, ResponeBean.class));
    }

    void sendOldPhoneSmsCode(String phone, GetYzmButtonView button) {
        // Unlike the other code senders, an empty phone here shows no message; only the countdown
        // is stopped.
        if (TextUtils.isEmpty(phone)) {
            if (button != null) {
                button.stopCountdown();
                return;
            }
            return;
        }
        AccountApi.sendOldTelSms(phone, new VerifyCodeCallBack(this, ResponeBean.class, button));
    }

    void showModifyPwdPage() {
        this.view.showModifyPwdPage();
    }

    void showBindNewPhonePage() {
        this.view.showBindNewPhonePage();
    }

    void showBindPhonePage() {
        this.view.showBindPhonePage();
    }
}
