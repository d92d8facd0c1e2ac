/*
 * Shows a non-cancelable reminder to bind a phone number when the current account has none. The
 * alert is built lazily and cached in the activity's dialog field, so later runs reuse it. Its two
 * buttons get this runnable, through which their listeners reach either the user-center dialog or
 * the cached alert. A UserSession flag is set after showing, so later runs return early.
 */
package com.dordadex.ui.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dordadex.account.UserSession;
import com.dordadex.ui.usercenter.UserCenterDialog;
import com.dordadex.utils.CommonUtils;

class BindPhoneTipRunnable implements Runnable {
    final SdkUserCenterActivity activity;
    final UserCenterDialog dialog;

    BindPhoneTipRunnable(SdkUserCenterActivity userCenterActivity, UserCenterDialog userCenterDialog) {
        this.activity = userCenterActivity;
        this.dialog = userCenterDialog;
    }

    @Override
    public void run() {
        // Returns early if a phone is already bound or the reminder was already shown this
        // session.
        if (!TextUtils.isEmpty(UserSession.getPhone()) || UserSession.isUnbindDialogShown()) {
            return;
        }
        if (this.activity.dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setCancelable(false);
            builder.setTitle("注意");
            builder.setMessage("您的账号尚未绑定手机,忘记密码或账号被盗用时将无法通过手机找回密码");
            builder.setPositiveButton("立即绑定", new BindPhoneClickListener(this));
            builder.setNegativeButton("稍后绑定", new LaterBindClickListener(this));
            this.activity.dialog = builder.create();
        }
        // The not-focusable flag stays set across show() and hideNav() and is cleared afterwards,
        // so the alert ends up focusable again.
        this.activity.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.activity.dialog.show();
        CommonUtils.hideNav(this.activity.dialog.getWindow());
        this.activity.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The flag is set only when the alert was actually shown, because both early-return cases
        // above skip this line.
        UserSession.markUnbindDialogShown();
    }
}
