/*
 * Handles taps on the user center's main page. Close shuts the dialog. The change-password entry
 * depends on the account kind and on whether a phone is bound. The phone entry opens either the
 * first-time bind page or the change-phone page, depending on the session's phone. Logout defers
 * to the presenter, and other ids are ignored.
 */
package com.dordadex.ui.usercenter;

import android.text.TextUtils;
import android.view.View;

import com.dordadex.account.UserSession;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.utils.CommonUtils;

class UserCenterClickListener implements View.OnClickListener {
    final UserCenterPages pages;

    UserCenterClickListener(UserCenterPages userCenterPages) {
        this.pages = userCenterPages;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != CommonUtils.getWidgetRes("iv_dialog_usercenterlayout_close")) {
            if (id == CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_modifpwd")) {
                // Accounts for which isYkAccount is true get a toast instead of the password page.
                // This is checked before the phone, so they are refused even with a bound phone.
                if (UserSession.isYkAccount()) {
                    CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "");
                } else if (!TextUtils.isEmpty(UserSession.getPhone())) {
                    this.pages.presenter.showModifyPwdPage();
                } else {
                    CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "请您先绑定手机后修改");
                }
                return;
            } else if (id == CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_bindphone")) {
                // Example: an empty session phone opens the bind page, while any stored phone,
                // such as one saved by a successful change, opens the change-phone page instead.
                if (TextUtils.isEmpty(UserSession.getPhone())) {
                    this.pages.presenter.showBindPhonePage();
                    return;
                }
                this.pages.presenter.showBindNewPhonePage();
                return;
            } else if (id == CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_logout")) {
                this.pages.presenter.logout();
                return;
            } else {
                return;
            }
        }
        // Only the close icon falls through to here.
        this.pages.presenter.closeDialog();
    }
}
