/*
 * Finishes the user-center activity when the dismiss callback fires, so closing that UI also
 * closes its hosting screen.
 */
package com.dordadex.ui.activity;

import android.app.SearchManager;

class UserCenterDismissListener implements SearchManager.OnDismissListener {
    final SdkUserCenterActivity activity;

    UserCenterDismissListener(SdkUserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    @Override
    public void onDismiss() {
        this.activity.finish();
    }
}
