package com.dordadex.ui.accountobtain;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final AccountObtainDialog dialog;
    final Dialog targetDialog;

    SystemUiVisibilityListener(AccountObtainDialog dialog, Dialog targetDialog) {
        this.dialog = dialog;
        this.targetDialog = targetDialog;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Reapplies the full flag set on every change, so the bars hide again after the system
        // shows them. The value is chosen by API level at KITKAT.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        targetDialog.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
