/*
 * Click handler for the register page's code button: it passes the phone field and countdown
 * button to AccountPresenter.sendRegisterCode.
 */
package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class RegisterCodeClickListener implements View.OnClickListener {
    final AccountPageManager pages;

    RegisterCodeClickListener(AccountPageManager pages) {
        this.pages = pages;
    }

    public void onClick(View v) {
        pages.presenter.sendRegisterCode(CommonUtils.getEditText(pages.regiestPhoneInput), pages.regiestGetYzmButton);
    }
}
