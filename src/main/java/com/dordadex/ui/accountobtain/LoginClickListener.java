package com.dordadex.ui.accountobtain;

import android.view.View;
import android.widget.ArrayAdapter;

import com.dordadex.account.UserSession;
import com.dordadex.http.bean.UserNameCatchBean;
import com.dordadex.utils.CommonUtils;

class LoginClickListener implements View.OnClickListener {
    final AccountPageManager dialog;

    LoginClickListener(AccountPageManager dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_forgetpwd")) {
            dialog.navigator.openPhoneLogin();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_loginlayout_close")) {
            dialog.navigator.closeView();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_loginlayout_login")) {
            dialog.navigator.login(CommonUtils.getEditText(dialog.loginUsernameInput), CommonUtils.getEditText(dialog.loginPwdInput));
        } else if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_phonelogin")) {
            dialog.navigator.openUserRegister();
        } else if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_userregiest")) {
            dialog.navigator.openYkRegister();
        } else if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_ykregiest")) {
            dialog.navigator.showRegisterView();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_loginlayout_more_userinfocatch")) {
            if (dialog.loginMoreButton.isSelected()) {
                dialog.loginUserList.setVisibility(8);
            } else {
                UserNameCatchBean unbBack = UserSession.getUserCacheList();
                if (!(unbBack == null || unbBack.getUsernameInfo() == null || unbBack.getUsernameInfo().size() == 0)) {
                    dialog.loginUserList.setAdapter(new ArrayAdapter(dialog.activity, CommonUtils.getLayoutRes("account_list_item"), unbBack.getUsernameInfo()));
                    dialog.loginUserList.setVisibility(0);
                }
            }
            dialog.loginMoreButton.setSelected(!dialog.loginMoreButton.isSelected());
        }
    }
}
