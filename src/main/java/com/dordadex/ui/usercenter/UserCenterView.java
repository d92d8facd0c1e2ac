/*
 * Declares the calls the user center presenter and its request callbacks make on the UI: loading
 * on and off, a toast for each result, page switches, closing, and a logout request.
 */
package com.dordadex.ui.usercenter;

public interface UserCenterView {
    void startLoad();

    void endLoad();

    void onLogoutSuccess(String message);

    void onLogoutError(String message);

    void closeDialog();

    void showSuccessToast(String message);

    void showInfoToast(String message);

    void showNewPhoneCodeSentToast(String message);

    void showUpgradeErrorToast(String message);

    void showPasswordErrorToast(String message);

    void showModifyPwdPage();

    void showCodeFailureToast(String message);

    void onUpgradeSuccess(String message);

    void showCodeSentToast(String message);

    void showOldPhoneCodeErrorToast(String message);

    void showBindCodeSentToast(String message);

    void showBindNewPhonePage();

    void showBindPhonePage();

    void showCodeSendError(String message);

    void showCodeRetryError(String message);

    void onPasswordChanged(String message);

    void onActionSuccess(String message);

    /**
     * Unlike the other methods, this starts an action instead of reporting a result;
     * UserCenterDialog passes it to the presenter.
     */
    void logoutAccount();
}
