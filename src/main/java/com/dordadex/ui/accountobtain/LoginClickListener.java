/*
 * Dispatches clicks on the login page by view id, sending each click to a presenter action or to
 * the saved-username dropdown. The login button forwards the typed username and password to
 * AccountPresenter.login. The dropdown button's selected state records whether the cached-account
 * list is open.
 */
package com.dordadex.ui.accountobtain;

import android.view.View;
import android.widget.ArrayAdapter;

import com.dordadex.account.UserSession;
import com.dordadex.http.bean.UserNameCatchBean;
import com.dordadex.utils.CommonUtils;

class LoginClickListener implements View.OnClickListener {
    final AccountPageManager pages;

    LoginClickListener(AccountPageManager pages) {
        this.pages = pages;
    }

    public void onClick(View v) {
        // Ids are looked up by resource name on every click, and the chain stops at the first
        // match.
        int id = v.getId();
        if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_forgetpwd")) {
            pages.presenter.openForgetPwd();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_loginlayout_close")) {
            pages.presenter.closeView();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_loginlayout_login")) {
            pages.presenter.login(CommonUtils.getEditText(pages.loginUsernameInput), CommonUtils.getEditText(pages.loginPwdInput));
        } else if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_phonelogin")) {
            pages.presenter.openPhoneLogin();
        } else if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_userregiest")) {
            pages.presenter.openRegister();
        } else if (id == CommonUtils.getWidgetRes("tv_dialog_loginlayout_ykregiest")) {
            pages.presenter.openYkRegister();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_loginlayout_more_userinfocatch")) {
            // A selected button means the list is open, so this click closes it.
            if (pages.loginMoreButton.isSelected()) {
                pages.loginUserList.setVisibility(View.GONE);
            } else {
                UserNameCatchBean userCache = UserSession.getUserCacheList();
                // The list opens only when a cache exists and holds at least one username. With no
                // cache it stays hidden.
                if (!(userCache == null || userCache.getUsernameInfo() == null || userCache.getUsernameInfo().size() == 0)) {
                    pages.loginUserList.setAdapter(new ArrayAdapter(pages.activity, CommonUtils.getLayoutRes("account_list_item"), userCache.getUsernameInfo()));
                    pages.loginUserList.setVisibility(View.VISIBLE);
                }
            }
            // The state flips even when nothing was shown. With an empty cache, the first click
            // selects the button and leaves the list hidden, and the next click deselects it.
            pages.loginMoreButton.setSelected(!pages.loginMoreButton.isSelected());
        }
    }
}
