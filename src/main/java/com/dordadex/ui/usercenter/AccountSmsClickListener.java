/*
 * Click handler for the account page's code button: it asks the presenter to send an SMS code
 * using the session's account and phone, and passes the button so the presenter can stop its
 * countdown if validation fails.
 */
package com.dordadex.ui.usercenter;

import android.view.View;

import com.dordadex.account.UserSession;

class AccountSmsClickListener implements View.OnClickListener {
    final UserCenterPages pages;

    AccountSmsClickListener(UserCenterPages userCenterPages) {
        this.pages = userCenterPages;
    }

    @Override
    public void onClick(View view) {
        this.pages.presenter.sendAccountSmsCode(UserSession.getAccount(), UserSession.getPhone(), this.pages.accountSmsButton);
    }
}
