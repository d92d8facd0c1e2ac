package com.dordadex.ui.accountobtain;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final AccountObtainDialog targetDialog;
    final Dialog dialog;

    SystemUiVisibilityListener(AccountObtainDialog dialog, Dialog targetDialog) {
        this.targetDialog = dialog;
        this.dialog = targetDialog;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Reapplies the full flag set on every change, so the bars hide again after the system
        // shows them. The value is chosen by API level at KITKAT.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 5894 : 1799;
        dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
