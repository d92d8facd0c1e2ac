/*
 * Negative-button handler of the bind-phone reminder: it only dismisses the alert cached on the
 * activity, and the session flag keeps the reminder from showing again.
 */
package com.dordadex.ui.activity;

import android.content.DialogInterface;

class LaterBindClickListener implements DialogInterface.OnClickListener {
    final BindPhoneTipRunnable bindTip;

    LaterBindClickListener(BindPhoneTipRunnable runnable) {
        this.bindTip = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.bindTip.activity.dialog.dismiss();
    }
}
