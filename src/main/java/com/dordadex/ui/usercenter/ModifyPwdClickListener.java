/*
 * Routes clicks on the change-password page. Close shuts the dialog and back shows the user center
 * page. Update passes the old, new and confirmation passwords to the presenter, which checks that
 * the first two are not empty and that the confirmation matches before calling the server.
 */
package com.dordadex.ui.usercenter;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class ModifyPwdClickListener implements View.OnClickListener {
    final UserCenterPages pages;

    ModifyPwdClickListener(UserCenterPages userCenterPages) {
        this.pages = userCenterPages;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == CommonUtils.getWidgetRes("iv_dialog_modifpwd_layout_close")) {
            this.pages.presenter.closeDialog();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_modifpwd_layout_back")) {
            this.pages.showUserCenterPage();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_modifpwdlayout_update")) {
            this.pages.presenter.modifyPassword(CommonUtils.getEditText(this.pages.oldPwdInput), CommonUtils.getEditText(this.pages.newPwdInput), CommonUtils.getEditText(this.pages.confirmPwdInput));
        }
    }
}
