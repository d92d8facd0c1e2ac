/*
 * Handles the forgot-password page: back and close go to the presenter. Submitting sends the
 * phone, SMS code and new password to AccountPresenter.resetPassword, which checks them in that
 * order.
 */
package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class ResetPwdClickListener implements View.OnClickListener {
    final AccountPageManager pages;

    ResetPwdClickListener(AccountPageManager pages) {
        this.pages = pages;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getWidgetRes("iv_dialog_layout_back")) {
            pages.presenter.handleBackPress();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_layout_close")) {
            pages.presenter.closeView();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_resetpwdlayout_resetpwd")) {
            // forgetPhoneInput is the same field GetYzmClickListener reads to request the code.
            pages.presenter.resetPassword(CommonUtils.getEditText(pages.forgetPhoneInput), CommonUtils.getEditText(pages.forgetSmsInput), CommonUtils.getEditText(pages.newPwdInput));
        }
    }
}
