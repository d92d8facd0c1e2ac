/*
 * Runs the register page, which has two tabs: phone registration and username registration. Each
 * tab click sets both tabs' selected state and shows only that tab's layout. The submit button
 * then uses the selected state to choose which presenter method gets the fields. Back and close go
 * to the presenter.
 */
package com.dordadex.ui.accountobtain;

import android.view.View;

import com.dordadex.utils.CommonUtils;

class RegisterClickListener implements View.OnClickListener {
    final AccountPageManager pages;

    RegisterClickListener(AccountPageManager pages) {
        this.pages = pages;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getWidgetRes("tv_dialog_phoneregiest")) {
            // Both tabs and both layouts are set every time, so exactly one tab is selected and
            // one layout is visible after either click.
            pages.phoneRegiestTab.setSelected(true);
            pages.userRegiestTab.setSelected(false);
            pages.phoneRegiestLayout.setVisibility(View.VISIBLE);
            pages.userRegiestLayout.setVisibility(View.GONE);
        } else if (id == CommonUtils.getWidgetRes("tv_dialog_userregiest")) {
            pages.phoneRegiestTab.setSelected(false);
            pages.userRegiestTab.setSelected(true);
            pages.phoneRegiestLayout.setVisibility(View.GONE);
            pages.userRegiestLayout.setVisibility(View.VISIBLE);
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_regiest_layout_back")) {
            pages.presenter.handleBackPress();
        } else if (id == CommonUtils.getWidgetRes("iv_dialog_regiest_layout_close")) {
            pages.presenter.closeView();
        } else if (id == CommonUtils.getWidgetRes("btn_dialog_regiestlayout_regiest")) {
            // The phone tab's selected flag is the only test, so if neither tab was ever selected
            // the username form is submitted.
            if (pages.phoneRegiestTab.isSelected()) {
                pages.presenter.phoneRegister(CommonUtils.getEditText(pages.regiestPhoneInput), CommonUtils.getEditText(pages.regiestPwdInput), CommonUtils.getEditText(pages.regiestSmsInput));
            } else {
                pages.presenter.register(CommonUtils.getEditText(pages.regiestAccountInput), CommonUtils.getEditText(pages.regiestUserPwdInput));
            }
        }
    }
}
