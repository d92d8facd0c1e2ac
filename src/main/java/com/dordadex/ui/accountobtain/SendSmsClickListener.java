package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class SendSmsClickListener implements View.OnClickListener {
    final AccountPageManager dialog;

    SendSmsClickListener(AccountPageManager dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.navigator.sendPhoneCode(CommonUtils.getEditText(dialog.phoneLoginPhoneInput), dialog.phoneLoginGetYzmButton);
    }
}
