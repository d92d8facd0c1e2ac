/*
 * Positive-button handler of the bind-phone reminder; it opens the bind-phone page on the
 * user-center dialog held by the runnable that built the alert.
 */
package com.dordadex.ui.activity;

import android.content.DialogInterface;

class BindPhoneClickListener implements DialogInterface.OnClickListener {
    final BindPhoneTipRunnable bindTip;

    BindPhoneClickListener(BindPhoneTipRunnable runnable) {
        this.bindTip = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.bindTip.dialog.showBindPhonePage();
    }
}
