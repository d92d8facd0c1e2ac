/*
 * Builds and switches the pages of the user center dialog inside a view pager. On the first call,
 * each show method inflates its layout, appends it to the adapter's view list, looks up its inputs
 * and wires its buttons to the listeners. It then moves the pager to that page's index, and later
 * calls only switch pages. The inputs are package-visible so listeners can read them at click time
 * and hand the values to the shared presenter. A page's inputs stay null until that page has been
 * shown once.
 */
package com.dordadex.ui.usercenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordadex.account.UserSession;
import com.dordadex.utils.CommonUtils;
import com.dordadex.view.GetYzmButtonView;
import com.dordadex.view.viewpager.NoScrollViewPager;
import com.dordadex.view.viewpager.ViewListPagerAdapter;

import java.util.List;

class UserCenterPages {
    /**
     * Listeners are built in field initializers, before the constructor stores the presenter. This
     * works because each listener keeps only this object and reads its presenter field when
     * clicked.
     */
    private View.OnClickListener accountSmsListener = new AccountSmsClickListener(this);
    private View.OnClickListener accountUpdateListener = new AccountUpdateClickListener(this);
    EditText accountInput;
    GetYzmButtonView accountSmsButton;
    /**
     * Set by showBindPhonePage and read by both bind-phone listeners, so the code button and the
     * bind button use the same typed number.
     */
    EditText bindPhoneInput;
    private View.OnClickListener bindPhoneListener = new BindPhoneClickListener(this);
    /**
     * Each layout field is null until its page is first shown; the show methods check whether this
     * reference is in the view list to decide whether to inflate.
     */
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
    /**
     * Its view list fixes page order: a page's pager index is its position in that list. For
     * example, if the list starts empty and the user center is shown before the bind page, they
     * get indices 0 and 1.
     */
    private ViewListPagerAdapter pages;
    /**
     * Shared with every listener through this object.
     */
    UserCenterPresenter presenter;
    EditText smsCodeInput;
    private View userCenterLayout;
    private View.OnClickListener userCenterListener = new UserCenterClickListener(this);
    private TextView usernameText;
    private NoScrollViewPager viewPager;
    private View bindNewPhoneLayout;
    private View modifyPwdLayout;

    /**
     * Only stores its arguments; no page exists until a show method is called.
     */
    UserCenterPages(LayoutInflater inflater, ViewListPagerAdapter pages, NoScrollViewPager viewPager, UserCenterPresenter presenter) {
        this.inflater = inflater;
        this.pages = pages;
        this.viewPager = viewPager;
        this.presenter = presenter;
    }

    /**
     * Back from the account upgrade page always lands on the user center page.
     */
    void goBack() {
        showUserCenterPage();
    }

    // Each page is inflated and added to the pager on first use, then reused.
    void showBindNewPhonePage() {
        // The list is read fresh on each call, so the index found below accounts for pages added
        // by other show methods.
        List<View> views = this.pages.getViews();
        // On the first call the field is null, and contains(null) is false for a list without null
        // entries, so the page gets inflated.
        if (!views.contains(this.bindNewPhoneLayout)) {
            // Inflated without a parent; the page is attached only through the adapter's list.
            this.bindNewPhoneLayout = this.inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_bind_new_phone"), null);
            views.add(this.bindNewPhoneLayout);
            // The grown list is handed back to the adapter before the pager index is used.
            this.pages.setViews(views);
            this.oldPhoneSmsCodeInput = this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_bind_phone_layout_input_old_phone_smscode"));
            this.newPhoneInput = this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_bind_new_phone_layout_input_phone"));
            this.newPhoneSmsCodeInput = this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_bind_phone_layout_input_new_phone_smscode"));
            this.oldPhoneSmsButton = this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("gbv_dialog_bind_phone_layout_get_old_phone_smscode"));
            // Each code button gets a new listener here; like every listener in this class, it
            // only reads this object at click time.
            this.oldPhoneSmsButton.setGetYZMClickListener(new OldPhoneSmsClickListener(this));
            this.newPhoneSmsButton = this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("gbv_dialog_bind_phone_layout_get_new_phone_smscode"));
            this.newPhoneSmsButton.setGetYZMClickListener(new NewPhoneSmsClickListener(this));
            // Back and confirm share one listener that tells them apart by the clicked view's id.
            this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_bind_new_phone_layout_back")).setOnClickListener(this.bindNewPhoneListener);
            this.bindNewPhoneLayout.findViewById(CommonUtils.getWidgetRes("btn_dialog_bind_new_phone_layout_confirm")).setOnClickListener(this.bindNewPhoneListener);
        }
        // indexOf finds the page wherever it was appended, so this works whatever order the pages
        // were opened in.
        this.viewPager.setCurrentItem(views.indexOf(this.bindNewPhoneLayout));
    }

    void showBindPhonePage() {
        List<View> views = this.pages.getViews();
        if (!views.contains(this.bindPhoneLayout)) {
            this.bindPhoneLayout = this.inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_bindphone"), null);
            views.add(this.bindPhoneLayout);
            this.pages.setViews(views);
            this.bindPhoneInput = this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_bindphonelayout_input_phone"));
            this.bindPhoneSmsCodeInput = this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_bindphonelayout_input_smscode"));
            this.bindPhoneSmsButton = this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("gbv_dialog_bindphonelayout_getsmscode"));
            // The code button takes its listener through setGetYZMClickListener, not
            // setOnClickListener.
            this.bindPhoneSmsButton.setGetYZMClickListener(this.bindPhoneSmsListener);
            // Back, close and bind share bindPhoneListener, which branches on view id.
            this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_bindphone_layout_back")).setOnClickListener(this.bindPhoneListener);
            this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_bindphone_layout_close")).setOnClickListener(this.bindPhoneListener);
            this.bindPhoneLayout.findViewById(CommonUtils.getWidgetRes("btn_dialog_bindphonelayout_bindphone")).setOnClickListener(this.bindPhoneListener);
        }
        this.viewPager.setCurrentItem(views.indexOf(this.bindPhoneLayout));
    }

    void showUserCenterPage() {
        List<View> views = this.pages.getViews();
        if (!views.contains(this.userCenterLayout)) {
            this.userCenterLayout = this.inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_usercenter"), null);
            views.add(this.userCenterLayout);
            this.pages.setViews(views);
            // The username and entry texts are kept in fields because they are updated on every
            // show, not only when inflated.
            this.usernameText = this.userCenterLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_username"));
            this.userCenterLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_usercenterlayout_close")).setOnClickListener(this.userCenterListener);
            this.modifyPwdText = this.userCenterLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_modifpwd"));
            this.modifyPwdText.setOnClickListener(this.userCenterListener);
            this.bindPhoneText = this.userCenterLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_bindphone"));
            this.bindPhoneText.setOnClickListener(this.userCenterListener);
            this.userCenterLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_usercenterlayout_input_logout")).setOnClickListener(this.userCenterListener);
        }
        // Unlike the other pages, this one refreshes on every call, so session changes made on
        // other pages show when the user returns.
        this.usernameText.setText(UserSession.getUsername());
        this.bindPhoneText.setText(TextUtils.isEmpty(UserSession.getPhone()) ? "" : "");
        // Example: a session with a phone and isYkAccount false selects the password entry; an
        // empty phone or isYkAccount true clears it. This matches the checks in
        // UserCenterClickListener.
        boolean selected = true;
        if (TextUtils.isEmpty(UserSession.getPhone()) || UserSession.isYkAccount()) {
            selected = false;
        }
        this.modifyPwdText.setSelected(selected);
        this.viewPager.setCurrentItem(views.indexOf(this.userCenterLayout));
    }

    void showModifyPwdPage() {
        List<View> views = this.pages.getViews();
        if (!views.contains(this.modifyPwdLayout)) {
            this.modifyPwdLayout = this.inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_viewpager_modifpwd"), null);
            views.add(this.modifyPwdLayout);
            this.pages.setViews(views);
            this.oldPwdInput = this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_modifpwdlayout_input_oldpwd"));
            this.newPwdInput = this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_modifpwdlayout_input_newpwd"));
            // Three password inputs are kept so the update button can pass old, new and
            // confirmation values.
            this.confirmPwdInput = this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("et_dialog_resetpwdlayout_input_newpwdagin"));
            this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_modifpwd_layout_back")).setOnClickListener(this.modifyPwdListener);
            this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("iv_dialog_modifpwd_layout_close")).setOnClickListener(this.modifyPwdListener);
            this.modifyPwdLayout.findViewById(CommonUtils.getWidgetRes("btn_dialog_modifpwdlayout_update")).setOnClickListener(this.modifyPwdListener);
        }
        // Switches to the page every time, whether or not it was just inflated.
        this.viewPager.setCurrentItem(views.indexOf(this.modifyPwdLayout));
    }
}
