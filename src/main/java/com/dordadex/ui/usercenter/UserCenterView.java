package com.dordadex.ui.usercenter;

/**
 * Callbacks the presenter uses to drive the user center. startLoad and endLoad bracket requests,
 * and the show*Toast methods receive a server or error message to display.
 */
public interface UserCenterView {
    void startLoad();

    void endLoad();

    void showLogoutToast(String message);

    void showLoginToast(String message);

    void closeDialog();

    void showSuccessToast(String message);

    void showInfoToast(String message);

    void showBindSuccessToast(String message);

    void showSendFailureToast(String message);

    void showVerifyFailureToast(String message);

    void showContent();

    void showCodeFailureToast(String message);

    void onUpgradeSuccess(String message);

    void showCodeSentToast(String message);

    void showUnbindFailureToast(String message);

    void showPhoneBoundToast(String message);

    void resetPage();

    void restorePage();

    void showCodeSendError(String message);

    void showCodeRetryError(String message);

    void onPasswordChanged(String message);

    void onActionSuccess(String message);

    void refreshData();
}
