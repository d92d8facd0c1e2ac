/*
 * Keeps the signed-in user's session in preferences through SPUtils, using fixed string keys and
 * the engine's application context, so each method is a thin read or write of one or a few keys.
 * Login fields (uid, token, phone, account) are written together by saveLoginInfo and blanked
 * together by clearLoginData. The logged-in flag is a separate key, set by markLoggedIn and
 * cleared by clearLoginState. hasLoginInfo checks stored uid and authorization values rather than
 * that flag. A list of up to three recently used usernames with their passwords is kept under one
 * key, and logout chains data wipe, flag reset, float-ball close and callback notification in that
 * order.
 */
package com.dordadex.account;

import android.text.TextUtils;

import com.dordadex.engine.LogoutCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.UserNameCatchBean;
import com.dordadex.utils.SPUtils;
import com.dordadex.view.floatball.FloatBallWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSession {


    /**
     * Blanks the identity keys that saveLoginInfo writes, plus the Yk state, and resets the
     * bind-phone dialog flag to false; it leaves the logged-in flag, the Authorization value, the
     * last username and password and the recent-accounts list untouched.
     */
    public static void clearLoginData() {
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_UID", "");
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_TOKEN_KEY", "");
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_PHONE_KEY", "");
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_YK_KEY", "");
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_ACCOUNT_KEY", "");
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "IS_SHOW_UNBINDPHONE_DIALOG", false);
    }

    public static void saveUserPhone(String phone) {
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_PHONE_KEY", phone);
    }

    /**
     * Stores the last-used username and password under their own keys, then rebuilds the
     * recent-accounts list with this username first and its password in the map. Example: with [b,
     * c, d] and new name a, d is dropped from list and map, giving [a, b, c]; saving c instead
     * gives [c, b, d] with c's password replaced.
     */
    public static void saveAccountCache(String username, String pwd) {
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USERNAME_KEY", username);
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "PWD_KEY", pwd);
        List<String> usernameList;
        Map<String, String> userPwdMap;

        UserNameCatchBean userNameCatchBean = SPUtils.getUserCatchListData(DordaDexEngine.getEngineInstance().getMyapplication(), "USERINFO_KEY");

        // With nothing cached yet, start from empty collections so the first save creates the
        // entry.
        if (userNameCatchBean == null){
            userPwdMap = new HashMap<>();
            usernameList = new ArrayList<>();
        }else {
            userPwdMap = userNameCatchBean.getUserpwdInfo();
            usernameList = userNameCatchBean.getUsernameInfo();
        }

        if (usernameList.contains(username)){
            // 已缓存的账号移到最前, 并更新密码
            usernameList.remove(username);
        }else {
            // 最多缓存3个账号, 满了则移除最后一个
            if (usernameList.size() == 3){
                // Eviction fires only at exactly three entries; the removed username is also used
                // to drop its password from the map, keeping list and map in step.
                userPwdMap.remove(usernameList.remove(usernameList.size()-1));
            }
        }
        // Inserting at index 0 keeps most-recent-first order, and put overwrites any older
        // password stored for the same name.
        usernameList.add(0,username);
        userPwdMap.put(username,pwd);
        // The whole bean replaces the stored one under the same key that getUserCacheList reads.
        SPUtils.saveUserCatchListData(DordaDexEngine.getEngineInstance().getMyapplication(), "USERINFO_KEY",new UserNameCatchBean(usernameList,userPwdMap));
    }

    /**
     * 保存登录数据
     *
     * @param uid         用户id
     * @param token       token
     * @param phone       手机号
     * @param account     账号
     */
    public static void saveLoginInfo(String uid, String token, String phone, String account) {
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_UID", uid);
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_TOKEN_KEY", token);
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_PHONE_KEY", phone);
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_ACCOUNT_KEY", account);
        // Each fresh login resets the flag read by isUnbindDialogShown back to false.
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "IS_SHOW_UNBINDPHONE_DIALOG", false);
    }

    /**
     * 清除用户数据并且退出登录
     *
     * @param isSwitch 传给登出回调的参数
     */
    public static void logout( boolean isSwitch) {
        // 清除个人数据
        clearLoginData();

        // 标记为未登录状态
        clearLoginState();
        //如果悬浮窗存在，关闭悬浮窗
        if (FloatBallWindow.getInstance() != null)
            FloatBallWindow.getInstance().close();

        //调用登出回调
        List<LogoutCallBack> logoutCallBacks = DordaDexEngine.getEngineInstance().getLogoutCallBacks();
        // Callbacks run in list order only after storage and the float ball are cleared, so they
        // observe the logged-out state; isSwitch is passed through unchanged.
        for (LogoutCallBack logoutCallBack : logoutCallBacks) {
            logoutCallBack.logoutCallback(isSwitch);
        }

    }

    public static void clearLoginState() {
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "LOGIN_OK_STATE_KEY", false);
    }

    public static void saveAuthorization(String authorization) {
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "Authorization", authorization);
    }

    /**
     * Reads only the flag from markLoggedIn; clearLoginData alone does not reset it, so this can
     * still return true until clearLoginState runs.
     */
    public static boolean isLoggedIn() {
        return SPUtils.getBoolean(DordaDexEngine.getEngineInstance().getMyapplication(), "LOGIN_OK_STATE_KEY");
    }

    public static String getPhone() {
        return SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_PHONE_KEY");
    }

    public static String getAccount() {
        return SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_ACCOUNT_KEY");
    }

    public static void savePassword(String password) {
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "PWD_KEY", password);
    }

    public static String getPassword() {
        return SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "PWD_KEY");
    }

    public static UserNameCatchBean getUserCacheList() {

        return  SPUtils.getUserCatchListData(DordaDexEngine.getEngineInstance().getMyapplication(),"USERINFO_KEY");
    }

    public static String getAuthorization() {
        return SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "Authorization");
    }

    /**
     * 获取用户的authToken
     */
    public static String getAuthToken() {
        // Returns the value stored by saveAuthorization, not the token saved by saveLoginInfo
        // under its own key.
        return getAuthorization();
    }

    public static String getUid() {
        return SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_UID");
    }

    public static String getUsername() {
        return SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "USERNAME_KEY");
    }

    public static String getAppId() {
        return SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_APPID_KEY");
    }

    /**
     * 判断是否有登录信息
     */
    public static boolean hasLoginInfo() {
        // TextUtils.isEmpty treats null and "" alike, so values blanked by clearLoginData or
        // saveAuthorization("") count as missing.
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getAuthToken());
    }

    /**
     * 标记为已经显示了"绑定手机"弹窗
     */
    public static void markUnbindDialogShown() {
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "IS_SHOW_UNBINDPHONE_DIALOG", true);
    }

    /**
     * 是否已经显示了"绑定手机"弹窗
     */
    public static boolean isUnbindDialogShown() {
        return SPUtils.getBoolean(DordaDexEngine.getEngineInstance().getMyapplication(), "IS_SHOW_UNBINDPHONE_DIALOG");
    }

    public static void markLoggedIn() {
        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "LOGIN_OK_STATE_KEY", true);
    }

    public static void saveYkState(String ykState) {

        SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_YK_KEY", ykState);
    }

    public static boolean isYkAccount() {
        String ykState = SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "USER_YK_KEY");

        // Only the exact stored string "0" counts as a Yk account; any other value, including the
        // blank written by clearLoginData, gives false.
        if (ykState.equals("0")){
            return true;
        }
        return false;
    }
}
