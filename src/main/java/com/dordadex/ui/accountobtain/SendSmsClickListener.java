/*
 * Click handler for the phone-login code button: it passes that page's phone field and countdown
 * button to AccountPresenter.sendPhoneCode.
 */
package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class SendSmsClickListener implements View.OnClickListener {
    final AccountPageManager pages;

    SendSmsClickListener(AccountPageManager pages) {
        this.pages = pages;
    }

    public void onClick(View v) {
        pages.presenter.sendPhoneCode(CommonUtils.getEditText(pages.phoneLoginPhoneInput), pages.phoneLoginGetYzmButton);
    }
}
