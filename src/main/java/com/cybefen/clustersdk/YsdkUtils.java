/*
 * Static entry points for the game. They register the game and YSDK listeners on the YsdkUserApi
 * singleton, and start login by resuming a stored QQ or WX record or else showing the login panel.
 * They also log out through YSDK and show the short toasts that YsdkUserApi uses for payment
 * results.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.cybefen.clustersdk.listener.GameListener;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YsdkUtils {

    static final String gameListenerIsNull = "You should call YsdkUtils.setGameListener in your activity";

    private YsdkUtils() {
    }

    public static void login(Activity activity) {
        // Only the return value is used here; the UserLoginRet it fills is discarded. Values other
        // than 0, 1 and 2 do nothing.
        int platform = YSDKApi.getLoginRecord(new UserLoginRet());
        // 登录记录：2 微信，1 QQ，0 无记录时显示登录方式
        if (platform == 2) {
            YSDKApi.queryUserInfo(ePlatform.WX);
        } else if (platform == 1) {
            YSDKApi.queryUserInfo(ePlatform.QQ);
        } else if (platform == 0) {
            YsdkUserApi.getInstance().showLoginView(activity);
        }
    }

    public static void logout(Activity activity) {
        YSDKApi.logout();
    }

    /**
     * 设置UserListener
     */
    public static void setUserListener(UserListener userListener) {
        YsdkUserApi.getInstance().setUserListener(userListener);
    }

    /**
     * 设置默认userlistener
     */
    public static void setDefaultUserListener(final Activity activity) {

        // An anonymous subclass of UserCallback with no overrides, bound to the given Activity and
        // then registered with YSDK.
        UserListener userListener = new UserCallback(activity) {

        };
        setUserListener(userListener);
    }

    /**
     * 设置回调
     */
    public static void setGameListener(GameListener gameListener) {
        YsdkUserApi.getInstance().setGameListener(gameListener);
    }

    static void showToast(Context context,String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


}
