/*
 * Handles the two buttons of the change-phone page. Back returns to the user center page. Confirm
 * passes the session's current phone, the old-phone code, the new phone and the new-phone code to
 * the presenter, which validates them before calling the server.
 */
package com.dordadex.ui.usercenter;

import android.view.View;

import com.dordadex.account.UserSession;
import com.dordadex.utils.CommonUtils;

class BindNewPhoneClickListener implements View.OnClickListener {
    final UserCenterPages pages;

    BindNewPhoneClickListener(UserCenterPages userCenterPages) {
        this.pages = userCenterPages;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == CommonUtils.getWidgetRes("iv_dialog_bind_new_phone_layout_back")) {
            this.pages.showUserCenterPage();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_bind_new_phone_layout_confirm")) {
            // The old phone comes from the session rather than from an input, so this page needs
            // no field for it.
            this.pages.presenter.changeBindPhone(UserSession.getPhone(), CommonUtils.getEditText(this.pages.oldPhoneSmsCodeInput), CommonUtils.getEditText(this.pages.newPhoneInput), CommonUtils.getEditText(this.pages.newPhoneSmsCodeInput));
        }
    }
}
