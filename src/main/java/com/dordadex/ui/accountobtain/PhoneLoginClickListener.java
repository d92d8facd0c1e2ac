/*
 * Handles clicks on the phone-login page: the back and close icons go to the presenter's back and
 * close actions. The login button sends the phone and SMS code fields to
 * AccountPresenter.phoneLogin, which checks them for emptiness before any request.
 */
package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class PhoneLoginClickListener implements View.OnClickListener {
    final AccountPageManager pages;

    PhoneLoginClickListener(AccountPageManager pages) {
        this.pages = pages;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getWidgetRes("iv_dialog_phonelogin_layout_back")) {
            pages.presenter.handleBackPress();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_phonelogin_layout_close")) {
            pages.presenter.closeView();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_phoneloginlayout_phonelogin")) {
            pages.presenter.phoneLogin(CommonUtils.getEditText(pages.phoneLoginPhoneInput), CommonUtils.getEditText(pages.phoneLoginSmsInput));
        }
    }
}
