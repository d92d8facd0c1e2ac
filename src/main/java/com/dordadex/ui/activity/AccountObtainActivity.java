/*
 * Entry screen for login. On creation it hides the navigation bar. It then either sends a login
 * request with saved credentials or, when none are saved, shows the account dialog. As a
 * UserLoginCallBack it passes success and failure on to every callback registered with the engine,
 * in list order. loadingDialog is shared with LoginJsonCallBack, which shows and dismisses it
 * around the request.
 */
package com.dordadex.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dordadex.account.UserSession;
import com.dordadex.api.AccountApi;
import com.dordadex.engine.UserLoginCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.LoginResult;
import com.dordadex.ui.accountobtain.AccountObtainDialog;

public class AccountObtainActivity extends Activity implements UserLoginCallBack {

    /**
     * Set in LoginJsonCallBack.onStart and dismissed in its onFinish.
     */
    ProgressDialog loadingDialog;

    /**
     * A null window is skipped. Otherwise the navigation bar is hidden and a NavHideListener is
     * registered to handle visibility changes.
     */
    private void hideSystemUi(Window window) {
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new NavHideListener(this, window));
        }
    }

    /**
     * Reached from autoLogin and from LoginJsonCallBack when login fails. Dismissing the dialog
     * finishes this activity through AccountObtainDismissListener.
     */
    final void showObtainDialog() {
        AccountObtainDialog accountDialog = new AccountObtainDialog();
        accountDialog.setDismissListener(new AccountObtainDismissListener(this));
        accountDialog.showWithCallback(getFragmentManager(), this);
    }

    private void autoLogin() {
        if (UserSession.hasLoginInfo()) {
            // The result arrives in LoginJsonCallBack, which either finishes this activity or
            // falls back to showObtainDialog.
            AccountApi.login(UserSession.getUsername(), UserSession.getPassword(), new LoginJsonCallBack(this, LoginResult.class));
        } else {
            showObtainDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi(getWindow());
        autoLogin();
    }

    @Override
    public void loginFail() {
        // Changes no session state; it only notifies each registered callback.
        for (UserLoginCallBack back : DordaDexEngine.getEngineInstance().getLoginCallBackList()) {
            back.loginFail();
        }
    }

    @Override
    public void loginSuccess(String uid, String sessionId) {
        // The session is marked before callbacks run, so they already see the logged-in state.
        UserSession.markLoggedIn();
        for (UserLoginCallBack back : DordaDexEngine.getEngineInstance().getLoginCallBackList()) {
            back.loginSuccess(uid, sessionId);
        }
    }
}
