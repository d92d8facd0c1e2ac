/*
 * Re-applies full-screen system UI flags to a dialog's window each time its system UI visibility
 * changes, so bars that reappear are hidden again.
 */
package com.dordadex.ui.usercenter;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.dordadex.utils.CommonUtils;

class FullscreenVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final UserCenterDialog dialog;
    final Dialog targetDialog;

    FullscreenVisibilityListener(UserCenterDialog dialog, Dialog targetDialog) {
        this.dialog = dialog;
        this.targetDialog = targetDialog;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        //隐藏状态栏和导航栏，KITKAT及以上另加粘性沉浸式
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? CommonUtils.IMMERSIVE_FLAGS : CommonUtils.LOW_PROFILE_FLAGS;
        // The visibility argument is ignored; the same flags are set on every change.
        targetDialog.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
