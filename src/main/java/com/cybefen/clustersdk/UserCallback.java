/*
 * Turns YSDK login callbacks into game-level results. A successful login posts the platform
 * credentials to the login endpoint with OkGo, and the server's reply is passed to the
 * GameListener as loginSuccess or loginFail. Failures show a toast and call loginFail. The
 * listener is read once from the YsdkUserApi singleton in the constructor, so it must be set
 * before this callback is created. Relation callbacks reload the stored login record and either
 * notify the server or show the login view again.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.listener.GameListener;
import com.lzy.okgo.OkGo;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.http.constant.Constant;
import com.dordadex.utils.ChannelJsonFileUtil;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 游戏登录结果回调。
 */
public abstract class UserCallback implements UserListener {
    /**
     * Captured once in the constructor, so a listener set on YsdkUserApi later is not seen by this
     * instance.
     */
    private GameListener gameListener;
    private Activity activity;

    public UserCallback(Activity activity) {
        this.activity = activity;
        gameListener = YsdkUserApi.getInstance().getGameListener();
    }

    /**
     * 登录回调：flag 为 0 表示登录成功，通知服务器登录；其余错误码提示用户并回调登录失败
     *
     * @param ret 登录结果
     */
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        // Any flag not listed here falls through the switch with no toast and no loginFail call.
        switch (ret.flag) {
            case 0:    // 登录成功
                if (gameListener == null)
                    throw new NullPointerException("You should call YsdkUtils.setGameListener in your activity");
                // The server request runs asynchronously, so the login view is removed and the
                // registration event reported before the server's answer arrives.
                notifyServerLogin(ret, YsdkUserApi.getInstance().getGameKey());    // 通知服务器登录
                YsdkUserApi.getInstance().removeLoginView();        // 移除登录界面
                gdtRegister(activity);
                break;
            case 1001:
                YsdkUtils.showToast(activity, "取消授权，请重试");
                gameListener.loginFail();
                break;
            case 1002:
                YsdkUtils.showToast(activity, "QQ登录失败，请重试");
                gameListener.loginFail();
                break;
            case 1003:
                YsdkUtils.showToast(activity, "QQ登录异常，请重试");
                gameListener.loginFail();
                break;
            case 1004:
                YsdkUtils.showToast(activity, "手机未安装手Q，请安装后重试");
                gameListener.loginFail();
                break;
            case 1005:
                YsdkUtils.showToast(activity, "手机手Q版本太低，请升级后重试");
                gameListener.loginFail();
                break;
            case 2000:
                YsdkUtils.showToast(activity, "手机未安装微信，请安装后重试");
                gameListener.loginFail();
                break;
            case 2001:
                YsdkUtils.showToast(activity, "手机微信版本太低，请升级后重试");
                gameListener.loginFail();
                break;
            case 2002:
                YsdkUtils.showToast(activity, "用户取消授权，请重试");
                gameListener.loginFail();
                break;
            case 2003:
                YsdkUtils.showToast(activity, "用户拒绝了授权，请重试");
                gameListener.loginFail();
                break;
            case 2004:
                YsdkUtils.showToast(activity, "微信登录失败，请重试");
                gameListener.loginFail();
                break;
            case 3100:
                YsdkUtils.showToast(activity, "您尚未登录或者之前的登录已过期，请重试");
                gameListener.loginFail();
                break;
            case 3101:
                YsdkUtils.showToast(activity, "您的账号没有进行实名认证，请重试");
                gameListener.loginFail();
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
    }

    /**
     * 关系链回调：成功时用本地登录记录通知服务器登录，失败时重新显示登录界面
     */
    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        Log.e("UserRelationRet", relationRet.toString());
        // A fresh UserLoginRet is filled from the stored login record, because the relation result
        // carries no credentials to send to the server.
        UserLoginRet loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);// 获取登录态
        if (relationRet.flag == 0) {
            if (gameListener == null)
                throw new NullPointerException("You should call YsdkUtils.setGameListener in your activity");
            YsdkUserApi.getInstance().removeLoginView();
            notifyServerLogin(loginRet, YsdkUserApi.getInstance().getGameKey());
        } else {
            // On a non-zero relation flag the user is sent back to the login view, and loginFail
            // is not called.
            YsdkUserApi.getInstance().showLoginView(activity);// 显示登录界面
        }
    }

    private void notifyServerLogin(UserLoginRet loginRet, String game) {
        // Only platform 1 maps to "qq"; every other value, including 0, is sent as "wx".
        String loginType = loginRet.platform == 1 ? "qq" : "wx";
        Map<String, String> map = new HashMap<>();
        map.put("openid", loginRet.open_id);                    // 微信openid 或qq 的 openid
        map.put("access_token", loginRet.getAccessToken());     // 微信 access-token 或 qq 的 accesstoken
        map.put("login_type", loginType);                      // 登录方式 qq或wx
        map.put("game", game);                                  // 游戏的game_key
        map.put("pf", loginRet.pf);// 平台 pf
        map.put("pfkey", loginRet.pf_key);// 平台key
        map.put("pay_token", loginRet.getPayToken());

        // The Authorization header comes from shared preferences under the key "Authorization";
        // notifyServerLogin does not set this value itself.
        String token = SPUtils.getString(activity, "Authorization");
        // OkGo retries a failed request up to 10 more times before onCallBackError runs, so a
        // failure may be reported only after several attempts.
        OkGo.<LoginResultBean>post(YsdkConstants.LOGIN_URL)
                .headers("Authorization", token)
                .params(map)
                .retryCount(10)  // 失败重试10次
                .execute(new JsonCallBack<LoginResultBean>(LoginResultBean.class, true) {
                    @Override
                    public void onCallBackSuccess(LoginResultBean model) {
                        if (model.getCode() == 0) {
                            // The token is read from preferences again when the response arrives
                            // and is attached to the returned data before loginSuccess, so the
                            // game receives the stored value as of that moment.
                            String token = SPUtils.getString(activity, "Authorization");
                            LoginResultBean.DataBean data = model.getData();
                            data.setToken(token);
                            gameListener.loginSuccess(data);
                        } else if (model.getCode() == Constant.CODE_DEVICE_BLACKLIST || model.getCode() == Constant.CODE_IP_BLACKLIST) {
                            CommonUtils.showToast(UserCallback.this.activity, model.getMessage());
                            gameListener.loginFail();
                        } else {
                            Log.e("yyb_login", model.getMessage());
                            gameListener.loginFail();
                        }
                    }

                    @Override
                    public void onCallBackError(String error) {
                        // Network or parse errors do not show a toast; the game is only told that
                        // login failed.
                        gameListener.loginFail();
                    }
                });
    }


    /**
     * 向广点通上报注册行为（只上报一次）
     */
    private void gdtRegister(Context context) {
        // The event is sent only while the stored flag is not yet true and gdt.json exists.
        // Setting the flag afterwards makes every later login skip it, even after an app restart.
        if (!SPUtils.getBoolean(context, YsdkConstants.KEY_GDT_REGISTER) && ChannelJsonFileUtil.isJsonFileExist(context, "gdt.json")) {
            GDTAction.logAction("REGISTER");
            SPUtils.put(context, YsdkConstants.KEY_GDT_REGISTER, true);
        }
    }
}
