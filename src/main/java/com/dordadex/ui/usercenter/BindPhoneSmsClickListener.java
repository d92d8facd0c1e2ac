/*
 * Code button handler on the bind-phone page: it sends the typed phone number and the button to
 * the presenter, which stops the countdown if the number is empty.
 */
package com.dordadex.ui.usercenter;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class BindPhoneSmsClickListener implements View.OnClickListener {
    final UserCenterPages pages;

    BindPhoneSmsClickListener(UserCenterPages userCenterPages) {
        this.pages = userCenterPages;
    }

    @Override
    public void onClick(View view) {
        this.pages.presenter.sendBindPhoneSmsCode(CommonUtils.getEditText(this.pages.bindPhoneInput), this.pages.bindPhoneSmsButton);
    }
}
