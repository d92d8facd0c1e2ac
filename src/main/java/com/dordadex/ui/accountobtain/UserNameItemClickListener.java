package com.dordadex.ui.accountobtain;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dordadex.account.UserSession;
import com.dordadex.http.bean.UserNameCatchBean;

class UserNameItemClickListener implements AdapterView.OnItemClickListener {
    final AccountPageManager dialog;

    UserNameItemClickListener(AccountPageManager dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        UserNameCatchBean unbBack = UserSession.getUserCacheList();
        String username = (String) unbBack.getUsernameInfo().get(position);
        String password = (String) unbBack.getUserpwdInfo().get(username);
        if (!TextUtils.isEmpty(username)) {
            dialog.loginUsernameInput.setText(username);
        }
        if (TextUtils.isEmpty(password)) {
            dialog.loginPwdInput.setText("");
        } else {
            dialog.loginPwdInput.setText(password);
        }
        dialog.loginUserList.setVisibility(8);
        dialog.loginMoreButton.setSelected(true ^ dialog.loginMoreButton.isSelected());
    }
}
