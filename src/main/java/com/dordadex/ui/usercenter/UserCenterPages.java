package com.dordadex.ui.usercenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dordadex.account.UserSession;
import com.dordadex.utils.CommonUtils;
import com.dordadex.view.GetYzmButtonView;
import com.dordadex.view.viewpager.NoScrollViewPager;
import com.dordadex.view.viewpager.ViewListPagerAdapter;

import java.util.List;

class UserCenterPages {
    private View.OnClickListener accountSmsListener = new AccountSmsClickListener(this);
    private View.OnClickListener accountUpdateListener = new AccountUpdateClickListener(this);
    EditText accountInput;
    GetYzmButtonView accountSmsButton;
    EditText bindPhoneInput;
    private View.OnClickListener bindPhoneListener = new BindPhoneClickListener(this);
    private View bindPhoneLayout;
    EditText bindPhoneSmsCodeInput;
    GetYzmButtonView bindPhoneSmsButton;
    private View.OnClickListener bindPhoneSmsListener = new BindPhoneSmsClickListener(this);
    private TextView bindPhoneText;
    private View.OnClickListener bindNewPhoneListener = new BindNewPhoneClickListener(this);
    EditText confirmPwdInput;
    private LayoutInflater inflater;
    private View.OnClickListener logoutListener = new LogoutClickListener(this);
    private View.OnClickListener modifyPwdListener = new ModifyPwdClickListener(this);
    private TextView modifyPwdText;
    EditText newPhoneInput;
    GetYzmButtonView newPhoneSmsButton;
    EditText newPhoneSmsCodeInput;
    EditText newPwdInput;
    EditText oldPhoneSmsCodeInput;
    GetYzmButtonView oldPhoneSmsButton;
    EditText oldPwdInput;
    EditText passwordInput;
    private ViewListPagerAdapter pages;
    UserCenterPresenter presenter;
    EditText smsCodeInput;
    private View userCenterLayout;
    private View.OnClickListener userCenterListener = new UserCenterClickListener(this);
    private TextView usernameText;
    private NoScrollViewPager viewPager;
    private View bindNewPhoneLayout;
    private View modifyPwdLayout;

    UserCenterPages(LayoutInflater layoutInflater, ViewListPagerAdapter viewListPagerAdapter, NoScrollViewPager noScrollViewPager, UserCenterPresenter userCenterPresenter) {
        this.inflater = layoutInflater;
        this.pages = viewListPagerAdapter;
        this.viewPager = noScrollViewPager;
        this.presenter = userCenterPresenter;
    }

    void goBack() {
        showUserCenterPage();
    }

    // Each page is inflated and added to the pager on first use, then reused.
    void showBindNewPhonePage() {
        List<View> views = this.pages.getViews();
        if (!views.contains(this.bindNewPhoneLayout)) {
            this.bindNewPhoneLayout = this.inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_bind_new_phone"), (ViewGroup) null);
            views.add(this.bindNewPhoneLayout);
            this.pages.setViews(views);
            this.oldPhoneSmsCodeInput = (EditText) this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_bind_phone_layout_input_old_phone_smscode"));
            this.newPhoneInput = (EditText) this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_bind_new_phone_layout_input_phone"));
            this.newPhoneSmsCodeInput = (EditText) this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_bind_phone_layout_input_new_phone_smscode"));
            this.oldPhoneSmsButton = (GetYzmButtonView) this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("gbv_dialog_bind_phone_layout_get_old_phone_smscode"));
            this.oldPhoneSmsButton.setGetYZMClickListener(new OldPhoneSmsClickListener(this));
            this.newPhoneSmsButton = (GetYzmButtonView) this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("gbv_dialog_bind_phone_layout_get_new_phone_smscode"));
            this.newPhoneSmsButton.setGetYZMClickListener(new NewPhoneSmsClickListener(this));
            this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_bind_new_phone_layout_back")).setOnClickListener(this.bindNewPhoneListener);
            this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("btn_dialog_bind_new_phone_layout_confirm")).setOnClickListener(this.bindNewPhoneListener);
        }
        this.viewPager.setCurrentItem(views.indexOf(this.bindNewPhoneLayout));
    }

    void showBindPhonePage() {
        List<View> views = this.pages.getViews();
        if (!views.contains(this.bindPhoneLayout)) {
            this.bindPhoneLayout = this.inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_bindphone"), (ViewGroup) null);
            views.add(this.bindPhoneLayout);
            this.pages.setViews(views);
            this.bindPhoneInput = (EditText) this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_bindphonelayout_input_phone"));
            this.bindPhoneSmsCodeInput = (EditText) this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_bindphonelayout_input_smscode"));
            this.bindPhoneSmsButton = (GetYzmButtonView) this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("gbv_dialog_bindphonelayout_getsmscode"));
            this.bindPhoneSmsButton.setGetYZMClickListener(this.bindPhoneSmsListener);
            this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_bindphone_layout_back")).setOnClickListener(this.bindPhoneListener);
            this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_bindphone_layout_close")).setOnClickListener(this.bindPhoneListener);
            this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("btn_dialog_bindphonelayout_bindphone")).setOnClickListener(this.bindPhoneListener);
        }
        this.viewPager.setCurrentItem(views.indexOf(this.bindPhoneLayout));
    }

    void showUserCenterPage() {
        List<View> views = this.pages.getViews();
        if (!views.contains(this.userCenterLayout)) {
            this.userCenterLayout = this.inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_usercenter"), (ViewGroup) null);
            views.add(this.userCenterLayout);
            this.pages.setViews(views);
            this.usernameText = (TextView) this.userCenterLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_username"));
            this.userCenterLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_usercenterlayout_close")).setOnClickListener(this.userCenterListener);
            this.modifyPwdText = (TextView) this.userCenterLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_modifpwd"));
            this.modifyPwdText.setOnClickListener(this.userCenterListener);
            this.bindPhoneText = (TextView) this.userCenterLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_bindphone"));
            this.bindPhoneText.setOnClickListener(this.userCenterListener);
            this.userCenterLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_logout")).setOnClickListener(this.userCenterListener);
        }
        this.usernameText.setText(UserSession.getUsername());
        this.bindPhoneText.setText(TextUtils.isEmpty(UserSession.getPhone()) ? "" : "");
        TextView textView = this.modifyPwdText;
        boolean selected = true;
        if (TextUtils.isEmpty(UserSession.getPhone()) || UserSession.isYkAccount()) {
            selected = false;
        }
        textView.setSelected(selected);
        this.viewPager.setCurrentItem(views.indexOf(this.userCenterLayout));
    }

    void showModifyPwdPage() {
        List<View> views = this.pages.getViews();
        if (!views.contains(this.modifyPwdLayout)) {
            this.modifyPwdLayout = this.inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_modifpwd"), (ViewGroup) null);
            views.add(this.modifyPwdLayout);
            this.pages.setViews(views);
            this.oldPwdInput = (EditText) this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_modifpwdlayout_input_oldpwd"));
            this.newPwdInput = (EditText) this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_modifpwdlayout_input_newpwd"));
            this.confirmPwdInput = (EditText) this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_resetpwdlayout_input_newpwdagin"));
            this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_modifpwd_layout_back")).setOnClickListener(this.modifyPwdListener);
            this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_modifpwd_layout_close")).setOnClickListener(this.modifyPwdListener);
            this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("btn_dialog_modifpwdlayout_update")).setOnClickListener(this.modifyPwdListener);
        }
        this.viewPager.setCurrentItem(views.indexOf(this.modifyPwdLayout));
    }
}
