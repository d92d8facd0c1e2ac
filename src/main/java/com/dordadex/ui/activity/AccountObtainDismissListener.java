/*
 * Finishes the account activity through onDismiss, the single method of
 * SearchManager.OnDismissListener, when the dialog it is attached to is dismissed.
 */
package com.dordadex.ui.activity;

import android.app.SearchManager;

class AccountObtainDismissListener implements SearchManager.OnDismissListener {
    final AccountObtainActivity activity;
    AccountObtainDismissListener(AccountObtainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss() {
        activity.finish();
    }
}
