package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class PhoneLoginClickListener implements View.OnClickListener {
    final AccountPageManager dialog;

    PhoneLoginClickListener(AccountPageManager dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getWidgetRes("iv_dialog_phonelogin_layout_back")) {
            dialog.navigator.handleBackPress();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_phonelogin_layout_close")) {
            dialog.navigator.closeView();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_phoneloginlayout_phonelogin")) {
            dialog.navigator.phoneLogin(CommonUtils.getEditText(dialog.phoneLoginPhoneInput), CommonUtils.getEditText(dialog.phoneLoginSmsInput));
        }
    }
}
