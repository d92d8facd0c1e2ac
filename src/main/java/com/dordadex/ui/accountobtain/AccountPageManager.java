/*
 * Builds and switches the pages of a paged account dialog: account login, phone login,
 * registration, password reset and a page that shows a generated account and password. Each show
 * method inflates its page only the first time, when the adapter's view list does not yet hold it.
 * On that first call it appends the page to that list, looks up its widgets and attaches
 * listeners. On every call it then refreshes the fields and moves the pager to that page's index.
 * Pages sit in the order they were first shown, so indexes depend on which page the user opened
 * first. Every listener is built with this manager.
 */
package com.dordadex.ui.accountobtain;

import static com.dordadex.utils.CommonUtils.getLayoutRes;
import static com.dordadex.utils.CommonUtils.getWidgetRes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.account.UserSession;
import com.dordadex.http.bean.YKRegiestResult;
import com.dordadex.view.GetYzmButtonView;
import com.dordadex.view.viewpager.NoScrollViewPager;
import com.dordadex.view.viewpager.ViewListPagerAdapter;

import java.util.List;

public class AccountPageManager {

    /**
     * Package-private, like the widget fields below, so other classes in this package can reach
     * them through the manager.
     */
    Activity activity;
    AccountPresenter presenter;

    private LayoutInflater inflater;

    private ViewListPagerAdapter pageAdapter;

    private NoScrollViewPager viewPager;
    //---------------------------------------------------------------------------------------------
    private View tipsView;
    /**
     * Filled from the registration result each time showRegiestTips runs.
     */
    EditText tipsAccountInput;
    EditText tipsPwdInput;
    //---------------------------------------------------------------------------------------------
    private View loginView;
    EditText loginUsernameInput;
    EditText loginPwdInput;
    ImageView loginMoreButton;
    ListView loginUserList;
    //---------------------------------------------------------------------------------------------
    private View phoneLoginView;
    EditText phoneLoginPhoneInput;
    EditText phoneLoginSmsInput;
    GetYzmButtonView phoneLoginGetYzmButton;
    //---------------------------------------------------------------------------------------------
    private View regiestView;
    LinearLayout phoneRegiestLayout;
    LinearLayout userRegiestLayout;
    TextView phoneRegiestTab;
    TextView userRegiestTab;
    EditText regiestPhoneInput;
    EditText regiestPwdInput;
    EditText regiestSmsInput;
    GetYzmButtonView regiestGetYzmButton;
    EditText regiestAccountInput;
    EditText regiestUserPwdInput;
    //---------------------------------------------------------------------------------------------
    private View forgetPwdView;
    EditText forgetPhoneInput;
    EditText forgetSmsInput;
    EditText newPwdInput;
    GetYzmButtonView forgetGetYzmButton;
    //---------------------------------------------------------------------------------------------


    private View.OnClickListener loginClickListener = new LoginClickListener(this);
    private AdapterView.OnItemClickListener userNameItemClickListener = new UserNameItemClickListener(this);
    private View.OnClickListener resetPwdClickListener = new ResetPwdClickListener(this);
    private View.OnClickListener getYzmClickListener = new GetYzmClickListener(this);
    private View.OnClickListener sendSmsClickListener = new SendSmsClickListener(this);
    private View.OnClickListener phoneLoginClickListener = new PhoneLoginClickListener(this);
    private View.OnClickListener registerCodeClickListener = new RegisterCodeClickListener(this);
    private View.OnClickListener registerClickListener = new RegisterClickListener(this);
    private View.OnClickListener ykRegisterClickListener = new YkRegisterClickListener(this);

    /**
     * Stores collaborators only; no page exists until a show method runs.
     */
    AccountPageManager(LayoutInflater inflater, ViewListPagerAdapter pageAdapter, NoScrollViewPager viewPager, AccountPresenter presenter, Activity activity) {
        this.inflater = inflater;
        this.pageAdapter = pageAdapter;
        this.viewPager = viewPager;
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * The login page is the first page shown.
     */
    void showDefaultPage() {
        showLogin();
    }

    /**
     * Hands the request to the presenter; this manager changes no page here.
     */
    void requestYkAccount() {
        presenter.fetchYkRegisterInfo();
    }

    /**
     * The contains check is false while tipsView is still null, so the layout is inflated and
     * appended only once. Later calls reuse the same widgets. Example: if login was shown first at
     * index 0, this page becomes index 1.
     */
    void showRegiestTips(YKRegiestResult.DataBean data) {
        List<View> views = pageAdapter.getViews();
        if (!views.contains(tipsView)) {
            // Inflated with no parent; the page gets attached through the adapter's view list, not
            // by the inflater.
            tipsView = inflater.inflate(getLayoutRes("layout_dialog_viewpager_ykregoest_tips"), null);
            views.add(tipsView);
            // Passes the grown list back to the adapter so the pager can use the new page.
            pageAdapter.setViews(views);
            tipsAccountInput = tipsView.findViewById(getWidgetRes("et_dialog_ykregiest_input_account"));
            tipsPwdInput = tipsView.findViewById(getWidgetRes("et_dialog_ykregiest_input_userpwd"));
            // The back arrow and the register button share one listener.
            tipsView.findViewById(getWidgetRes("iv_dialog_ykregiest_back")).setOnClickListener(ykRegisterClickListener);
            tipsView.findViewById(getWidgetRes("btn_dialog_ykregiest_regiest")).setOnClickListener(ykRegisterClickListener);
        }
        // Runs on every call, so reopening the page shows the latest account and password.
        tipsAccountInput.setText(data.getAccount());
        tipsPwdInput.setText(data.getPassword());
        // The index is the page's position in the order pages were first added.
        viewPager.setCurrentItem(views.indexOf(tipsView));
    }

    /**
     * Inflates and wires the password-reset page once, then clears it on every visit.
     */
    void showForgetPwd() {
        List<View> views = pageAdapter.getViews();
        if (!views.contains(forgetPwdView)) {
            forgetPwdView = inflater.inflate(getLayoutRes("layout_dialog_viewpager_forgetpwd"), null);
            views.add(forgetPwdView);
            pageAdapter.setViews(views);
            forgetPhoneInput = forgetPwdView.findViewById(getWidgetRes("et_dialog_forgetpwdlayout_input_phone"));
            forgetSmsInput = forgetPwdView.findViewById(getWidgetRes("et_dialog_forgetpwdlayout_input_smscode"));
            newPwdInput = forgetPwdView.findViewById(getWidgetRes("et_dialog_resetpwdlayout_input_newpwd"));
            forgetGetYzmButton = forgetPwdView.findViewById(getWidgetRes("gbv_dialog_forgetpwdlayout_getsmscode"));
            // The code button is wired through its own setGetYZMClickListener, not
            // setOnClickListener.
            forgetGetYzmButton.setGetYZMClickListener(getYzmClickListener);
            forgetPwdView.findViewById(getWidgetRes("iv_dialog_layout_back")).setOnClickListener(resetPwdClickListener);
            forgetPwdView.findViewById(getWidgetRes("iv_dialog_layout_close")).setOnClickListener(resetPwdClickListener);
            forgetPwdView.findViewById(getWidgetRes("btn_dialog_resetpwdlayout_resetpwd")).setOnClickListener(resetPwdClickListener);
        }
        // Clearing the three inputs and stopping the countdown on every visit keeps codes and
        // timers from an earlier visit off the page.
        forgetPhoneInput.setText("");
        forgetSmsInput.setText("");
        newPwdInput.setText("");
        forgetGetYzmButton.stopCountdown();
        viewPager.setCurrentItem(views.indexOf(forgetPwdView));
    }

    /**
     * Saved credentials are filled only when the page is first built. Later visits keep whatever
     * the user typed.
     */
    void showLogin() {
        List<View> views = pageAdapter.getViews();
        if (!views.contains(loginView)) {
            loginView = inflater.inflate(getLayoutRes("layout_dialog_viewpager_login"), null);
            views.add(loginView);
            pageAdapter.setViews(views);
            loginUsernameInput = loginView.findViewById(getWidgetRes("et_dialog_loginlayout_input_username"));
            loginPwdInput = loginView.findViewById(getWidgetRes("et_dialog_loginlayout_inputpwd"));
            loginMoreButton = loginView.findViewById(getWidgetRes("iv_dialog_loginlayout_more_userinfocatch"));
            loginUserList = loginView.findViewById(getWidgetRes("lv_dialog_loginlayout_more_userinfocatch"));
            loginMoreButton.setOnClickListener(loginClickListener);
            loginView.findViewById(getWidgetRes("iv_dialog_loginlayout_close")).setOnClickListener(loginClickListener);
            loginView.findViewById(getWidgetRes("tv_dialog_loginlayout_forgetpwd")).setOnClickListener(loginClickListener);
            loginView.findViewById(getWidgetRes("btn_dialog_loginlayout_login")).setOnClickListener(loginClickListener);
            loginView.findViewById(getWidgetRes("tv_dialog_loginlayout_phonelogin")).setOnClickListener(loginClickListener);
            loginView.findViewById(getWidgetRes("tv_dialog_loginlayout_userregiest")).setOnClickListener(loginClickListener);
            loginView.findViewById(getWidgetRes("tv_dialog_loginlayout_ykregiest")).setOnClickListener(loginClickListener);
            loginUserList.setOnItemClickListener(userNameItemClickListener);
            String myAccount = UserSession.getUsername();
            String myPwd = UserSession.getPassword();
            // An empty or null saved value leaves the field as the layout set it.
            if (!TextUtils.isEmpty(myAccount)) {
                loginUsernameInput.setText(myAccount);
            }
            if (!TextUtils.isEmpty(myPwd)) {
                loginPwdInput.setText(myPwd);
            }
        }
        viewPager.setCurrentItem(views.indexOf(loginView));
    }

    /**
     * The phone field is refilled from the session on every visit, while the code field and
     * countdown are reset.
     */
    void showPhoneLogin() {
        List<View> views = pageAdapter.getViews();
        if (!views.contains(phoneLoginView)) {
            phoneLoginView = inflater.inflate(getLayoutRes("layout_dialog_viewpager_phonelogin"), null);
            views.add(phoneLoginView);
            pageAdapter.setViews(views);
            phoneLoginPhoneInput = phoneLoginView.findViewById(getWidgetRes("et_dialog_phoneloginlayout_input_phone"));
            phoneLoginSmsInput = phoneLoginView.findViewById(getWidgetRes("et_dialog_phoneloginlayout_input_smscode"));
            phoneLoginGetYzmButton = phoneLoginView.findViewById(getWidgetRes("gbv_dialog_phoneloginlayout_getsmscode"));
            phoneLoginGetYzmButton.setGetYZMClickListener(sendSmsClickListener);
            phoneLoginView.findViewById(getWidgetRes("iv_dialog_phonelogin_layout_back")).setOnClickListener(phoneLoginClickListener);
            phoneLoginView.findViewById(getWidgetRes("iv_dialog_phonelogin_layout_close")).setOnClickListener(phoneLoginClickListener);
            phoneLoginView.findViewById(getWidgetRes("btn_dialog_phoneloginlayout_phonelogin")).setOnClickListener(phoneLoginClickListener);
        }
        phoneLoginPhoneInput.setText(UserSession.getPhone());
        phoneLoginSmsInput.setText("");
        phoneLoginGetYzmButton.stopCountdown();
        viewPager.setCurrentItem(views.indexOf(phoneLoginView));
    }


    /**
     * Inflates the registration page, which holds a phone layout and an account layout, each with
     * its own tab. Every visit clears all five inputs and stops the code countdown.
     */
    void showRegiest() {
        List<View> views = pageAdapter.getViews();
        if (!views.contains(regiestView)) {
            regiestView = inflater.inflate(getLayoutRes("layout_dialog_viewpager_regiest"), null);
            views.add(regiestView);
            pageAdapter.setViews(views);
            phoneRegiestLayout = regiestView.findViewById(getWidgetRes("ll_dialog_regiestlayout_phoneregiest"));
            userRegiestLayout = regiestView.findViewById(getWidgetRes("ll_dialog_regiestlayout_userrgiest"));
            phoneRegiestTab = regiestView.findViewById(getWidgetRes("tv_dialog_phoneregiest"));
            userRegiestTab = regiestView.findViewById(getWidgetRes("tv_dialog_userregiest"));
            regiestPhoneInput = regiestView.findViewById(getWidgetRes("et_dialog_regiestlayout_input_phone"));
            regiestPwdInput = regiestView.findViewById(getWidgetRes("et_dialog_regiestlayout_input_pwd"));
            regiestSmsInput = regiestView.findViewById(getWidgetRes("et_dialog_regiestlayout_input_smscode"));
            regiestGetYzmButton = regiestView.findViewById(getWidgetRes("gbv_dialog_regiestlayout_getsmscode"));
            regiestAccountInput = regiestView.findViewById(getWidgetRes("et_dialog_regiestlayout_input_account"));
            regiestUserPwdInput = regiestView.findViewById(getWidgetRes("et_dialog_regiestlayout_input_userpwd"));
            regiestGetYzmButton.setGetYZMClickListener(registerCodeClickListener);
            phoneRegiestTab.setOnClickListener(registerClickListener);
            userRegiestTab.setOnClickListener(registerClickListener);
            regiestView.findViewById(getWidgetRes("iv_dialog_regiest_layout_back")).setOnClickListener(registerClickListener);
            regiestView.findViewById(getWidgetRes("iv_dialog_regiest_layout_close")).setOnClickListener(registerClickListener);
            regiestView.findViewById(getWidgetRes("btn_dialog_regiestlayout_regiest")).setOnClickListener(registerClickListener);
        }
        regiestPhoneInput.setText("");
        regiestPwdInput.setText("");
        regiestSmsInput.setText("");
        regiestAccountInput.setText("");
        regiestUserPwdInput.setText("");
        regiestGetYzmButton.stopCountdown();
        // Passes the phone tab to the listener the tabs use, as if it had been tapped, before the
        // pager switches to this page.
        registerClickListener.onClick(phoneRegiestTab);
        viewPager.setCurrentItem(views.indexOf(regiestView));
    }
}
