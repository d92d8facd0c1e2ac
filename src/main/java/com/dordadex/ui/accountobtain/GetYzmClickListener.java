package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class GetYzmClickListener implements View.OnClickListener {
    final AccountPageManager dialog;

    GetYzmClickListener(AccountPageManager dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.navigator.sendResetCode(CommonUtils.getEditText(dialog.forgetPhoneInput), dialog.forgetGetYzmButton);
    }
}
