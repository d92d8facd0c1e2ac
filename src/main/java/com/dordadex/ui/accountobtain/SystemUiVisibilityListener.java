/*
 * Re-hides the system bars on any system UI visibility change of the dialog window, whatever the
 * new visibility value is.
 */
package com.dordadex.ui.accountobtain;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.dordadex.utils.CommonUtils;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final AccountObtainDialog dialog;
    final Dialog targetDialog;

    SystemUiVisibilityListener(AccountObtainDialog dialog, Dialog targetDialog) {
        this.dialog = dialog;
        this.targetDialog = targetDialog;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // API 19 (KITKAT) and up gets IMMERSIVE_FLAGS; older versions get LOW_PROFILE_FLAGS.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? CommonUtils.IMMERSIVE_FLAGS : CommonUtils.LOW_PROFILE_FLAGS;
        targetDialog.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
