/*
 * Dispatches clicks on the logout confirmation page. Close shuts the whole dialog, and back and
 * cancel both return to the user center page without sending anything. Confirm starts the logout
 * request through the presenter.
 */
package com.dordadex.ui.usercenter;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class LogoutClickListener implements View.OnClickListener {
    final UserCenterPages pages;

    LogoutClickListener(UserCenterPages userCenterPages) {
        this.pages = userCenterPages;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == CommonUtils.getWidgetRes("iv_dialog_logout_layout_close")) {
            this.pages.presenter.closeDialog();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_logout_layout_back") || id == CommonUtils.getWidgetRes("btn_dialog_logout_layout_cancle")) {
            this.pages.showUserCenterPage();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_logout_layout_confim")) {
            // This is the only branch that calls the server; the user center's logout entry only
            // calls the presenter's logout, which hands off to the view.
            this.pages.presenter.logoutAccount();
        }
    }
}
