/*
 * Dispatches clicks on the bind-phone page by view id. Close shuts the dialog, back shows the user
 * center page, and the bind button sends the entered phone and SMS code to the presenter. Unknown
 * ids do nothing.
 */
package com.dordadex.ui.usercenter;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class BindPhoneClickListener implements View.OnClickListener {
    final UserCenterPages pages;

    BindPhoneClickListener(UserCenterPages userCenterPages) {
        this.pages = userCenterPages;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != CommonUtils.getWidgetRes("iv_dialog_bindphone_layout_close")) {
            if (id == CommonUtils.getWidgetRes("iv_dialog_bindphone_layout_back")) {
                this.pages.showUserCenterPage();
                return;
            } else if (id != CommonUtils.getWidgetRes("btn_dialog_bindphonelayout_bindphone")) {
                return;
            }
        } else {
            this.pages.presenter.closeDialog();
            return;
        }
        // Only the bind button reaches this call; the presenter rejects an empty phone with a
        // toast and passes the code on unchecked.
        this.pages.presenter.bindPhone(CommonUtils.getEditText(this.pages.bindPhoneInput), CommonUtils.getEditText(this.pages.bindPhoneSmsCodeInput));
    }
}
