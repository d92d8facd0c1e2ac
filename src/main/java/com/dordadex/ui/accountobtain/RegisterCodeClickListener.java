package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class RegisterCodeClickListener implements View.OnClickListener {
    final AccountPageManager dialog;

    RegisterCodeClickListener(AccountPageManager dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.navigator.sendRegisterCode(CommonUtils.getEditText(dialog.regiestPhoneInput), dialog.regiestGetYzmButton);
    }
}
