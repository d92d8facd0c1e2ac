// Stand-in for the YSDK sign-in and payment service: nothing is signed in or charged; it answers as a signed-in device would and records what it was told.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every login succeeds at once for the platform asked, and the login is remembered until
 * logout. Each call's name (with its platform or amount) is kept in getCalls, in order.
 */
public class YSDKApi {

    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static UserListener userListener;
    private static ePlatform loggedIn;
    private static boolean nextRechargePaid;

    /**
     * Test hook: what the game has told YSDK so far, e.g. "onResume", "login WX", "recharge 60".
     */
    public static List<String> getCalls() {
        return calls;
    }

    /**
     * Test hook: whether the next recharge is paid; later ones answer cancelled again.
     */
    public static void setNextRechargePaid(boolean paid) {
        nextRechargePaid = paid;
    }

    public static void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void onStop(Activity activity) {
        calls.add("onStop");
    }

    public static void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public static void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public static void handleIntent(Intent intent) {
        calls.add("handleIntent");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        return true;
    }

    /**
     * Logs in on the platform and tells the listener OnLoginNotify with flag 0.
     */
    public static void login(ePlatform platform) {
        calls.add("login " + platform);
        loggedIn = platform;
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    /**
     * Fills ret with the current login and returns its platform code; with none, flag is 3100
     * (not logged in) and the result 0.
     */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loggedIn == null) {
            ret.flag = 3100;
            ret.platform = 0;
            return 0;
        }
        String name = loggedIn.name().toLowerCase();
        ret.flag = 0;
        ret.platform = loggedIn.val();
        ret.open_id = name + "_open_id";
        ret.pf = name + "_pf";
        ret.pf_key = name + "_pf_key";
        ret.setTokens(name + "_access_token", name + "_pay_token");
        return ret.platform;
    }

    /**
     * Tells the listener OnRelationNotify: flag 0 when logged in on that platform, else 3100.
     */
    public static void queryUserInfo(ePlatform platform) {
        calls.add("queryUserInfo " + platform);
        UserRelationRet ret = new UserRelationRet();
        ret.platform = platform.val();
        ret.flag = platform == loggedIn ? 0 : 3100;
        if (userListener != null) {
            userListener.OnRelationNotify(ret);
        }
    }

    public static void logout() {
        calls.add("logout");
        loggedIn = null;
    }

    /**
     * Tells the listener OnPayNotify at once: paid (payState 0, realSaveNum the amount asked,
     * extendInfo the ysdkExt) when a test set it, else cancelled by the user (payState 1).
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, PayListener listener) {
        calls.add("recharge " + saveValue);
        boolean paid = nextRechargePaid;
        nextRechargePaid = false;
        PayRet ret = new PayRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.payState = paid ? 0 : 1;
        ret.realSaveNum = paid ? Integer.parseInt(saveValue) : 0;
        ret.extendInfo = ysdkExt;
        listener.OnPayNotify(ret);
    }
}
