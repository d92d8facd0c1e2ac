/*
 * Shows a frameless, non-cancelable dialog whose pages (login, phone login, register, forgot
 * password, tips) sit in a non-swiping ViewPager run by AccountPageManager. The dialog is the view
 * for AccountPresenter, whose request callbacks call back into it: onStart and onFinish toggle the
 * loading overlay, and status and error results become toasts. Success results close the dialog
 * and pass the UserSession uid and auth token to the game's UserLoginCallBack. Open it through
 * showWithCallback, since every success path and both login error paths use that callback.
 */
package com.dordadex.ui.accountobtain;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordadex.account.UserSession;
import com.dordadex.engine.UserLoginCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.PhoneRegisterBean;
import com.dordadex.http.bean.RegiestBackBean;
import com.dordadex.http.bean.YKRegiestResult;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DensityUtil;
import com.dordadex.view.viewpager.NoScrollViewPager;
import com.dordadex.view.viewpager.ViewListPagerAdapter;

import java.util.ArrayList;

/**
 * Dialog for login, phone login, register, forget password.
 */
public class AccountObtainDialog extends DialogFragment implements AccountObtainView {

    /**
     * Set only by showWithCallback. It receives the uid and token on each success path and
     * loginFail on the two login error paths, while register and SMS errors only toast.
     */
    private UserLoginCallBack loginCallBack;
    /**
     * Optional. Only closeDialog invokes it, after dismiss, so dismissals that bypass closeDialog
     * don't reach it.
     */
    private SearchManager.OnDismissListener dismissListener;

    /**
     * Loading overlay parts, bound in onCreateView: startLoad shows the layout and starts the
     * animation on the image, and endLoad hides it and clears the animation.
     */
    private ImageView loadingImage;
    private LinearLayout loadingLayout;
    private Animation loadingAnimation;

    /**
     * Built in initPager and used by every navigation method, so it is null until onCreateView has
     * run.
     */
    private AccountPageManager pagerController;

    /**
     * Hides the navigation bar and installs a listener that puts CommonUtils flags back on each
     * system UI visibility change, so a bar the user brings up is hidden again.
     */
    private void applyImmersiveMode(Dialog dialog) {
        if (dialog != null) {
            View decorView = dialog.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(AccountObtainDialog.this, dialog));
        }
    }

    /**
     * Needs getActivity() to be non-null, so it runs from onCreateView. The adapter starts empty
     * and AccountPageManager fills it. With no cached username the login page is followed by
     * requestYkAccount.
     */
    private void initPager(NoScrollViewPager contentView) {
        ArrayList<View> pageList = new ArrayList<>();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageList);
        contentView.setAdapter(adapter);
        // The presenter gets this dialog as its view, which is how the request callbacks reach the
        // methods below.
        pagerController = new AccountPageManager(inflater, adapter, contentView, new AccountPresenter(this), getActivity());
        pagerController.showLogin();

        String userName = UserSession.getUsername();
        if (TextUtils.isEmpty(userName)) {
            pagerController.requestYkAccount();
        } else {
            pagerController.showLogin();
        }
    }

    /**
     * Undoes startLoad; each request callback calls it from onFinish, after either success or
     * error.
     */
    @Override
    public void endLoad() {
        loadingLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    @Override
    public Activity getContextActivity() {
        return getActivity();
    }

    @Override
    public Dialog getHostDialog() {
        return getDialog();
    }

    /**
     * Not cancelable, so back presses and outside taps don't dismiss it and leaving goes through
     * closeDialog. The style, layout, widget and animation ids are looked up by name through
     * CommonUtils.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CommonUtils.getLayoutRes("dialog_account_obtain"), container);
        NoScrollViewPager contentView = view.findViewById(CommonUtils.getWidgetRes("vp_dialog_account_obtain_content"));
        loadingLayout = view.findViewById(CommonUtils.getWidgetRes("fl_dialog_account_obtain_loading"));
        loadingImage = view.findViewById(CommonUtils.getWidgetRes("iv_dialog_account_obtain_loading"));

        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), CommonUtils.getAnimRes("lodingimg_animation"));
        LinearInterpolator interpolator = new LinearInterpolator(); // 加载动画
        loadingAnimation.setInterpolator(interpolator);

        initPager(contentView);
        return view;
    }

    /**
     * Sizes the window, then applies the immersive flags while the window is briefly not
     * focusable. Clearing that flag afterwards lets the dialog's input fields take keyboard focus
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getDialog().getWindow() != null && getActivity() != null) {
            // 310 by 274 dp, turned into pixels by DensityUtil for this activity's screen.
            int width = DensityUtil.dip2px(getActivity(), 310);
            int height = DensityUtil.dip2px(getActivity(), 274);
            getDialog().getWindow().setLayout(width, height);
        }

        getDialog().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        applyImmersiveMode(getDialog());
        if (getDialog() != null) {
            getDialog().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        }

    }

    @Override
    public void requestYkAccount() {
        pagerController.requestYkAccount();
    }

    /**
     * Toasts, closes the dialog and only then reports to the game. The uid and token are read from
     * UserSession, which LoginCallBack updated before calling here.
     */
    @Override
    public void onLoginSuccess(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
        closeDialog();
        loginCallBack.loginSuccess(UserSession.getUid(), UserSession.getAuthToken());
    }

    @Override
    public void showOldPhoneSmsSent(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
    }

    @Override
    public void showSmsError(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
    }

    @Override
    public void showOldPhoneSmsError(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
    }

    /**
     * Ends like a login: closeDialog runs, then the game receives the uid and token that
     * UserSession holds at this moment.
     */
    @Override
    public void onRegisterSuccess(String msg, RegiestBackBean.DataBean dataBean) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
        closeDialog();
        loginCallBack.loginSuccess(UserSession.getUid(), UserSession.getAuthToken());
    }

    @Override
    public void onPhoneRegisterSuccess(String msg, PhoneRegisterBean registerBackBean) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
        closeDialog();
        loginCallBack.loginSuccess(UserSession.getUid(), UserSession.getAuthToken());
    }

    @Override
    public void onPhoneLoginSuccess(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
        closeDialog();
        loginCallBack.loginSuccess(UserSession.getUid(), UserSession.getAuthToken());
    }

    /**
     * The game callback is not called, so the game hears nothing of this error; the toast appears
     * over whichever page remains.
     */
    @Override
    public void onYkRegisterError(String msg) {
        String userName = UserSession.getUsername();
        if (TextUtils.isEmpty(userName)) {
            pagerController.showLogin();
        }
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
    }

    @Override
    public void showRegisterError(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
    }

    @Override
    public void showSmsSent(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
    }

    @Override
    public void showPhoneError(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
    }

    /**
     * Reports failure to the game but leaves the dialog open, so the user can retry on the same
     * page.
     */
    @Override
    public void onPhoneLoginError(String msg) {
        loginCallBack.loginFail();
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
    }

    @Override
    public void onLoginError(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
        loginCallBack.loginFail();
    }

    /**
     * show() comes first and the callback is stored right after. Pass a non-null callback, because
     * the success and login error paths call it without a check.
     */
    public void showWithCallback(FragmentManager fragmentManager, UserLoginCallBack callBack) {
        this.show(fragmentManager, "AccountObtainDialog");
        this.loginCallBack = callBack;
    }

    public void setDismissListener(SearchManager.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Switches to the tips page with the new account data; the dialog stays open and the game is
     * not told yet.
     */
    @Override
    public void onYkRegisterSuccess(YKRegiestResult.DataBean dataBean) {
        pagerController.showRegiestTips(dataBean);
    }

    @Override
    public void backpressDialog() {
        pagerController.showDefaultPage();
    }

    @Override
    public void showForgetPwd() {
        pagerController.showForgetPwd();
    }

    /**
     * Dismisses first, then notifies the optional listener; the success methods call this before
     * the game callback.
     */
    @Override
    public void closeDialog() {
        dismiss();
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void showPhoneLogin() {
        pagerController.showPhoneLogin();
    }

    @Override
    public void showMessage(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
    }

    @Override
    public void startLoad() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(loadingAnimation);
    }

    @Override
    public void showRegister() {
        pagerController.showRegiest();
    }

    /**
     * Reached from PhoneCallBack's success path: after the toast, the pager returns to the login
     * page.
     */
    @Override
    public void showSuccessMessage(String msg) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), msg);
        pagerController.showLogin();
    }

}
