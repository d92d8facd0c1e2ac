/*
 * Shows the user center as a dialog fragment that is the view for UserCenterPresenter.
 * onCreateView inflates the layout, prepares the loading overlay and its animation, and builds the
 * paged content through UserCenterPages; page switches and logout requests go to those helpers.
 * Request callbacks report through UserCenterView methods: startLoad and endLoad toggle the
 * overlay, the toast methods show messages, and the success methods that finish an action call
 * closeDialog, which dismisses and then notifies the listener. onResume sizes the window and sets
 * immersive system UI flags.
 */
package com.dordadex.ui.usercenter;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.dordadex.engine.LogoutCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DensityUtil;
import com.dordadex.view.viewpager.NoScrollViewPager;
import com.dordadex.view.viewpager.ViewListPagerAdapter;

import java.util.ArrayList;

public class UserCenterDialog extends DialogFragment implements UserCenterView {
    /**
     * Switches pages inside the view pager; null until onCreateView.
     */
    private UserCenterPages viewHelper;
    /**
     * Loading overlay views and animation are set in onCreateView, so startLoad and endLoad must
     * not run before it.
     */
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private Animation loadingAnimation;
    private UserCenterPresenter presenter;
    /**
     * Called after each dismiss done by this class; may stay null.
     */
    private SearchManager.OnDismissListener dismissListener;
    private LogoutCallBack logoutCallBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        // Back press and outside touches do not dismiss it; it closes only through closeDialog,
        // onLogoutSuccess or a direct dismiss.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(CommonUtils.getLayoutRes("dialog_usercenter"), container);

        NoScrollViewPager viewPager = view.findViewById(CommonUtils.getWidgetRes("vp_dialog_usercenter_content"));

        loadingLayout = view.findViewById(CommonUtils.getWidgetRes("fl_dialog_usercenter_loading"));
        loadingImage = view.findViewById(CommonUtils.getWidgetRes("iv_dialog_usercenter_loading"));
        // Loaded once here and reused by every startLoad.
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), CommonUtils.getAnimRes("lodingimg_animation"));
        LinearInterpolator lin = new LinearInterpolator();   //设置动画匀速运动
        loadingAnimation.setInterpolator(lin);

        initViewPager(viewPager);

        return view;
    }

    /**
     * The presenter and the pages helper are created here, so they exist only after onCreateView.
     * logoutAccount, showModifyPwdPage, showBindNewPhonePage and showBindPhonePage rely on that.
     */
    private void initViewPager(NoScrollViewPager viewPager) {
        ArrayList<View> viewList = new ArrayList<>();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        presenter = new UserCenterPresenter(UserCenterDialog.this);
        viewHelper = new UserCenterPages(inflater, adapter, viewPager, presenter);
        viewHelper.showUserCenterPage();
    }

    /**
     * Asks the presenter to log the account out.
     */
    @Override
    public void logoutAccount() {
        presenter.logoutAccount();
    }

    /**
     * show() commits the fragment transaction asynchronously, so the callback is stored before the
     * dialog's views are created.
     */
    public void showDialog(FragmentManager fragmentManager, LogoutCallBack logoutCallBack) {
        show(fragmentManager, "UserCenterDialog");
        this.logoutCallBack = logoutCallBack;
    }

    /**
     * Used only as a no-argument callback; it runs after dismiss() in closeDialog and
     * onLogoutSuccess.
     */
    public void setDismissListener(SearchManager.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the window to 310 x 274 dp, converted to pixels by DensityUtil.
        if (getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout(DensityUtil.dip2px(getActivity(), 310), DensityUtil.dip2px(getActivity(), 274));
        }
        // The window is made non-focusable, the system UI flags are applied, then focus is allowed
        // again, so the flags are in place before the window can take focus.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        applyImmersiveMode(getDialog());
        if (getDialog() != null) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Sets only HIDE_NAVIGATION now; later visibility changes go through
     * FullscreenVisibilityListener, which applies the CommonUtils flags instead.
     */
    private void applyImmersiveMode(Dialog dialog) {
        if (dialog != null) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new FullscreenVisibilityListener(UserCenterDialog.this, dialog));
        }
    }

    /**
     * Every toast here uses the engine's application object, not the fragment's activity, so
     * showing one does not depend on the fragment still being attached.
     */
    @Override
    public void showSuccessToast(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void startLoad() {
        // Shows the overlay and starts the loading animation; endLoad reverses both.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(loadingAnimation);
    }

    @Override
    public void showNewPhoneCodeSentToast(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void endLoad() {
        loadingLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    /**
     * Unlike closeDialog, this clears the session with logout(true) before dismissing.
     */
    @Override
    public void onLogoutSuccess(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
        UserSession.logout(true);
        dismiss();
        if (dismissListener!=null){
            dismissListener.onDismiss();
        }
    }

    /**
     * Shared exit for onUpgradeSuccess, onPasswordChanged and onActionSuccess; the listener runs
     * only after dismiss has been called.
     */
    @Override
    public void closeDialog() {
        dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void showBindCodeSentToast(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void showUpgradeErrorToast(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void showPasswordErrorToast(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void showModifyPwdPage() {
        viewHelper.showModifyPwdPage();
    }

    @Override
    public void showCodeFailureToast(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void onUpgradeSuccess(String message) {
        // The server message is ignored and fixed text is shown instead.
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "账号升级成功,下次用新账号登录吧");
        closeDialog();
    }

    @Override
    public void showCodeSentToast(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void showOldPhoneCodeErrorToast(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void onLogoutError(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
        // Unlike onLogoutSuccess, this calls logout(false) and leaves the dialog open.
        UserSession.logout(false);
    }

    @Override
    public void showBindNewPhonePage() {
        viewHelper.showBindNewPhonePage();
    }

    @Override
    public void showBindPhonePage() {
        viewHelper.showBindPhonePage();
    }

    @Override
    public void showInfoToast(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void showCodeSendError(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void showCodeRetryError(String message) {
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
    }

    @Override
    public void onPasswordChanged(String message) {
        // As in onUpgradeSuccess, fixed text replaces the server message before closing.
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), "修改密码成功,下次用密码登录吧");
        closeDialog();
    }

    @Override
    public void onActionSuccess(String message) {
        // Unlike onUpgradeSuccess and onPasswordChanged, this shows the server message before
        // closing.
        CommonUtils.showToast(DordaDexEngine.getEngineInstance().getMyapplication(), message);
        closeDialog();
    }
}
