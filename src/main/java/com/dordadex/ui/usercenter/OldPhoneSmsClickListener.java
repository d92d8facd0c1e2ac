/*
 * Code button for the currently bound number: it takes the phone from the session rather than from
 * an input, and the presenter stops the countdown silently if the session has none.
 */
package com.dordadex.ui.usercenter;

import android.view.View;

import com.dordadex.account.UserSession;

class OldPhoneSmsClickListener implements View.OnClickListener {
    final UserCenterPages pages;

    OldPhoneSmsClickListener(UserCenterPages userCenterPages) {
        this.pages = userCenterPages;
    }

    @Override
    public void onClick(View view) {
        this.pages.presenter.sendOldPhoneSmsCode(UserSession.getPhone(), this.pages.oldPhoneSmsButton);
    }
}
