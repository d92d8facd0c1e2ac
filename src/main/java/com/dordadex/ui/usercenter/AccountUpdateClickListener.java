/*
 * Routes clicks on the account upgrade page by view id. The close icon closes the dialog, the back
 * icon returns to the user center page, and the update button submits the account, password and
 * SMS code fields to the presenter. Any other id is ignored.
 */
package com.dordadex.ui.usercenter;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class AccountUpdateClickListener implements View.OnClickListener {
    final UserCenterPages pages;

    AccountUpdateClickListener(UserCenterPages userCenterPages) {
        this.pages = userCenterPages;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != CommonUtils.getWidgetRes("iv_dialog_regiest_layout_close")) {
            if (id == CommonUtils.getWidgetRes("iv_dialog_accountupdate_layout_back")) {
                this.pages.goBack();
                return;
            } else if (id != CommonUtils.getWidgetRes("btn_dialog_accountupdatelayout_update")) {
                return;
            }
        } else {
            this.pages.presenter.closeDialog();
            return;
        }
        // Only the update button gets here; every other branch above returns first.
        this.pages.presenter.updateAccount(CommonUtils.getEditText(this.pages.accountInput), CommonUtils.getEditText(this.pages.passwordInput), CommonUtils.getEditText(this.pages.passwordInput), CommonUtils.getEditText(this.pages.smsCodeInput));
    }
}
