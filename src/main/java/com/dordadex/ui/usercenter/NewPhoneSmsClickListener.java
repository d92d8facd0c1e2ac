/*
 * Code button on the change-phone page for the new number: it sends the typed new phone and the
 * button to the presenter, which stops the countdown when the field is empty.
 */
package com.dordadex.ui.usercenter;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class NewPhoneSmsClickListener implements View.OnClickListener {
    final UserCenterPages pages;

    NewPhoneSmsClickListener(UserCenterPages userCenterPages) {
        this.pages = userCenterPages;
    }

    @Override
    public void onClick(View view) {
        this.pages.presenter.sendNewPhoneSmsCode(CommonUtils.getEditText(this.pages.newPhoneInput), this.pages.newPhoneSmsButton);
    }
}
