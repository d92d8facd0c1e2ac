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
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        this.window.getDecorView().setSystemUiVisibility(flags);
    }
}
