package com.dordadex.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.Window;

class NavHideListener implements View.OnSystemUiVisibilityChangeListener {
    final AccountObtainActivity activity;
    final Window window;

    NavHideListener(AccountObtainActivity accountObtainActivity, Window window) {
        this.activity = accountObtainActivity;
        this.window = window;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        int i = Build.VERSION.SDK_INT;
        int i2 = 5894;
        if (i < 19) {
            i2 = 1799;
        }
        this.window.getDecorView().setSystemUiVisibility(i2);
    }
}
