/*
 * Fills the login form from the cached account a user taps in the dropdown list, then closes the
 * list.
 */
package com.dordadex.ui.accountobtain;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dordadex.account.UserSession;
import com.dordadex.http.bean.UserNameCatchBean;

class UserNameItemClickListener implements AdapterView.OnItemClickListener {
    final AccountPageManager pages;

    UserNameItemClickListener(AccountPageManager pages) {
        this.pages = pages;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        UserNameCatchBean userCache = UserSession.getUserCacheList();
        // The position indexes the same username list that LoginClickListener gave to the adapter,
        // so the cache is read again to get that list.
        String username = userCache.getUsernameInfo().get(position);
        // Passwords are kept in a map keyed by username, not by position.
        String password = userCache.getUserpwdInfo().get(username);
        if (!TextUtils.isEmpty(username)) {
            pages.loginUsernameInput.setText(username);
        }
        // An empty lookup clears the field, so a password from an earlier choice is not left
        // behind.
        if (TextUtils.isEmpty(password)) {
            pages.loginPwdInput.setText("");
        } else {
            pages.loginPwdInput.setText(password);
        }
        pages.loginUserList.setVisibility(View.GONE);
        // The list was open, so the button was selected; flipping it here marks the list closed
        // again.
        pages.loginMoreButton.setSelected(!pages.loginMoreButton.isSelected());
    }
}
