/*
 * Hides the navigation bar and shows the user-center dialog. UserCenterDismissListener handles the
 * dialog's dismissal. One second after showing, a BindPhoneTipRunnable given the dialog runs on
 * the shared handler from CommonUtils. The logout callback has an empty body.
 */
package com.dordadex.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import com.dordadex.engine.LogoutCallBack;
import com.dordadex.ui.usercenter.UserCenterDialog;
import com.dordadex.utils.CommonUtils;

public class SdkUserCenterActivity extends Activity implements LogoutCallBack {

    AlertDialog dialog;

    private void showUserCenter() {
        UserCenterDialog userDialog = new UserCenterDialog();
        userDialog.setDismissListener(new UserCenterDismissListener(this));
        userDialog.showDialog(getFragmentManager(), SdkUserCenterActivity.this);
        Handler handler = CommonUtils.getHandler();
        // The runnable is posted after showDialog, with a delay of 1000 ms.
        handler.postDelayed(new BindPhoneTipRunnable(this, userDialog), 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.hideNav(getWindow());
        showUserCenter();
    }

    @Override
    public void logoutCallback(boolean otherAccountLogin) {

    }
}
