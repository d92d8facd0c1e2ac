/*
 * Re-applies full-screen system UI flags to the given window each time system UI visibility
 * changes, so bars that reappear get hidden again. KitKat and later get the immersive flag set;
 * older versions get the low-profile set.
 */
package com.dordadex.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.Window;

import com.dordadex.utils.CommonUtils;

class NavHideListener implements View.OnSystemUiVisibilityChangeListener {
    final AccountObtainActivity activity;
    final Window window;

    NavHideListener(AccountObtainActivity accountObtainActivity, Window window) {
        this.activity = accountObtainActivity;
        this.window = window;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? CommonUtils.IMMERSIVE_FLAGS : CommonUtils.LOW_PROFILE_FLAGS;
        this.window.getDecorView().setSystemUiVisibility(flags);
    }
}
