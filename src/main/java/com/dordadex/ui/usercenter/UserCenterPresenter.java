package com.dordadex.ui.usercenter;

import android.text.TextUtils;

import com.dordadex.account.UserSession;
import com.dordadex.api.AccountApi;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.view.GetYzmButtonView;

class UserCenterPresenter {
    UserCenterView view;

    UserCenterPresenter(UserCenterView userCenterView) {
        this.view = userCenterView;
    }

    void goBack() {
        this.view.refreshData();
    }

    void sendBindPhoneSmsCode(String str, GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(str)) {
            this.view.showCodeRetryError("请输入手机号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountdown();
                return;
            }
            return;
        }
        AccountApi.sendTelSms(str, new ResendCodeCallBack(this, ResponeBean.class, getYzmButtonView));
    }

    void bindPhone(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            this.view.showInfoToast("请输入手机号");
        } else {
            AccountApi.bindTel(str, str2, new UnbindCallBack(this, ResponeBean.class, str));
        }
    }

    void sendAccountSmsCode(String str, String str2, GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(str2)) {
            this.view.showCodeSendError("请输入手机号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountdown();
            }
        } else if (TextUtils.isEmpty(str)) {
            this.view.showCodeSendError("请输入您的账号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountdown();
            }
        } else {
            AccountApi.sendRegisterSms(str2, new SendCodeCallBack(this, ResponeBean.class, getYzmButtonView));
        }
    }

    void modifyPassword(String str, String str2, String str3) {
        UserCenterView userCenterView;
        String str4 = "";
        if (TextUtils.isEmpty(str)) {
            userCenterView = this.view;
        } else if (TextUtils.isEmpty(str2)) {
            userCenterView = this.view;
        } else if (str3.equals(str2)) {
            AccountApi.changePassword(str, str2, str3, new PasswordChangeCallBack(this, ResponeBean.class, str2));
            return;
        } else {
            userCenterView = this.view;
        }
        userCenterView.showVerifyFailureToast(str4);
    }

    void changeBindPhone(String str, String str2, String str3, String str4) {
        UserCenterView userCenterView;
        String str5 = "";
        if (TextUtils.isEmpty(str2)) {
            userCenterView = this.view;
        } else if (TextUtils.isEmpty(str3)) {
            userCenterView = this.view;
            str5 = "请输入新手机号";
        } else if (TextUtils.isEmpty(str4)) {
            userCenterView = this.view;
        } else {
            AccountApi.changeTel(str, str2, str3, str4, new ChangeBindPhoneCallback(this, ResponeBean.class, str3));
            return;
        }
        userCenterView.showInfoToast(str5);
    }

    void closeDialog() {
        this.view.closeDialog();
    }

    void sendNewPhoneSmsCode(String str, GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(str)) {
            this.view.showCodeRetryError("请输入新手机号");
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountdown();
                return;
            }
            return;
        }
        AccountApi.sendNewTelSms(str, new BindCodeCallBack(this, ResponeBean.class, getYzmButtonView));
    }

    void updateAccount(String str, String str2, String str3, String str4) {
        UserCenterView userCenterView;
        String str5 = "";
        if (TextUtils.isEmpty(str)) {
            userCenterView = this.view;
        } else if (TextUtils.isEmpty(str2)) {
            userCenterView = this.view;
        } else if (TextUtils.isEmpty(str3)) {
            userCenterView = this.view;
        } else if (str2.equals(str3)) {
            AccountApi.queryBoundTel(UserSession.getUid(), UserSession.getAppId(), UserSession.getPhone(), str, str2, 1, str4, new AccountUpgradeCallBack(this, ResponeBean.class, str, str2));
            return;
        } else {
            userCenterView = this.view;
            str5 = "两次输入的密码不相同";
        }
        userCenterView.onPasswordChanged(str5);
    }

    void logoutAccount() {
        AccountApi.logout(new LogoutCallback(this, ResponeBean.class));
    }

    void sendOldPhoneSmsCode(String str, GetYzmButtonView getYzmButtonView) {
        if (TextUtils.isEmpty(str)) {
            if (getYzmButtonView != null) {
                getYzmButtonView.stopCountdown();
                return;
            }
            return;
        }
        AccountApi.sendOldTelSms(str, new VerifyCodeCallBack(this, ResponeBean.class, getYzmButtonView));
    }

    void showModifyPwdPage() {
        this.view.showContent();
    }

    void showBindPhonePage() {
        this.view.resetPage();
    }

    void showBindNewPhonePage() {
        this.view.restorePage();
    }
}
