/*
 * Click handler for the forgot-password page's code button: it sends that page's phone field and
 * its countdown button to AccountPresenter.sendResetCode.
 */
package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class GetYzmClickListener implements View.OnClickListener {
    final AccountPageManager pages;

    GetYzmClickListener(AccountPageManager pages) {
        this.pages = pages;
    }

    public void onClick(View v) {
        pages.presenter.sendResetCode(CommonUtils.getEditText(pages.forgetPhoneInput), pages.forgetGetYzmButton);
    }
}
