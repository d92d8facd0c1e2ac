package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class ResetPwdClickListener implements View.OnClickListener {
    final AccountPageManager dialog;

    ResetPwdClickListener(AccountPageManager dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getWidgetRes("iv_dialog_layout_back")) {
            dialog.navigator.handleBackPress();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_layout_close")) {
            dialog.navigator.closeView();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_resetpwdlayout_resetpwd")) {
            dialog.navigator.resetPassword(CommonUtils.getEditText(dialog.forgetPhoneInput), CommonUtils.getEditText(dialog.forgetSmsInput), CommonUtils.getEditText(dialog.newPwdInput));
        }
    }
}
