package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class RegisterClickListener implements View.OnClickListener {
    final AccountPageManager dialog;

    RegisterClickListener(AccountPageManager dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getWidgetRes("tv_dialog_phoneregiest")) {
            dialog.phoneRegiestTab.setSelected(true);
            dialog.userRegiestTab.setSelected(false);
            dialog.phoneRegiestLayout.setVisibility(0);
            dialog.userRegiestLayout.setVisibility(8);
        } else if (id == CommonUtils.getWidgetRes("tv_dialog_userregiest")) {
            dialog.phoneRegiestTab.setSelected(false);
            dialog.userRegiestTab.setSelected(true);
            dialog.phoneRegiestLayout.setVisibility(8);
            dialog.userRegiestLayout.setVisibility(0);
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_regiest_layout_back")) {
            dialog.navigator.handleBackPress();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_regiest_layout_close")) {
            dialog.navigator.closeView();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_regiestlayout_regiest")) {
            if (dialog.phoneRegiestTab.isSelected()) {
                dialog.navigator.phoneRegister(CommonUtils.getEditText(dialog.regiestPhoneInput), CommonUtils.getEditText(dialog.regiestPwdInput), CommonUtils.getEditText(dialog.regiestSmsInput));
            } else {
                dialog.navigator.register(CommonUtils.getEditText(dialog.regiestAccountInput), CommonUtils.getEditText(dialog.regiestUserPwdInput));
            }
        }
    }
}
