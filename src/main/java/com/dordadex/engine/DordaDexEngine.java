/*
 * Single entry point through which a host app drives the account layer. It opens the login,
 * user-centre, activity, customer-service and pay screens, reports activation and role creation
 * through AccountApi, and shows or hides the floating ball as activities resume and pause. One
 * lazily built instance holds the Application, the listener lists and the float position.
 * initEngine must run first, because the four launchers that start from the stored Application
 * would throw a NullPointerException while it is null.
 */
package com.dordadex.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dordadex.account.UserSession;
import com.dordadex.api.AccountApi;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.ui.activity.AccountObtainActivity;
import com.dordadex.ui.activity.ActiveCenterActivity;
import com.dordadex.ui.activity.CustomerServiceActivity;
import com.dordadex.ui.activity.PayActivity;
import com.dordadex.ui.activity.SdkUserCenterActivity;
import com.dordadex.utils.SPUtils;
import com.dordadex.utils.TeaAgentUtil;
import com.dordadex.view.floatball.DisplayUtils;
import com.dordadex.view.floatball.FloatBallWindow;

import java.util.LinkedList;
import java.util.List;

/**
 * 账号引擎
 */
public class DordaDexEngine {

    /**
     * Volatile so that the double-checked locking in getEngineInstance never hands another thread
     * an engine whose construction it has not yet seen.
     */
    private static volatile DordaDexEngine dordaDexEngine = null;

    private Application myapplication;
    /**
     * Listeners are only appended here and nothing in this class calls them, so other code reads
     * them through the getters; the lists have no locking, and adding the same callback twice
     * keeps both entries.
     */
    private List<UserLoginCallBack> loginCallBackList = new LinkedList<UserLoginCallBack>();
    private List<LogoutCallBack> logoutCallBacks = new LinkedList<LogoutCallBack>();
    private int floatpopShowX;
    private int floatpopShowY;
    private boolean showLeft = true;

    private DordaDexEngine() {
    }

    public static DordaDexEngine getEngineInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from creating two engines.
        if (dordaDexEngine == null) {
            synchronized (DordaDexEngine.class) {
                if (dordaDexEngine == null) {
                    dordaDexEngine = new DordaDexEngine();
                }
            }
        }
        return dordaDexEngine;
    }


    private void showFloat() {
        if (FloatBallWindow.getInstance() != null) {
            FloatBallWindow.getInstance().show();
        }
    }

    /**
     * 活动中心
     */
    public void activeCenter() {
        Intent intent = new Intent(myapplication, ActiveCenterActivity.class);
        // The Application is not an Activity, so starting a screen from it needs
        // FLAG_ACTIVITY_NEW_TASK, as in the other launchers.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myapplication.startActivity(intent);
    }

    public void addLoginSuccessListener(UserLoginCallBack callBack) {
        loginCallBackList.add(callBack);

    }

    public void addLogoutSuccessListener(LogoutCallBack callBack) {
        logoutCallBacks.add(callBack);
    }

    /**
     * 客服中心
     */
    public void customService() {
        Intent intent = new Intent(myapplication, CustomerServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myapplication.startActivity(intent);
    }

    public int getFloatpopShowX() {
        return floatpopShowX;
    }

    public int getFloatpopShowY() {
        // Zero counts as unset, so the ball falls back to y = 500; a stored 0 therefore also reads
        // back as 500, while x has no fallback.
        return floatpopShowY == 0 ? 500 : floatpopShowY;
    }

    public List<UserLoginCallBack> getLoginCallBackList() {
        return loginCallBackList;
    }

    public List<LogoutCallBack> getLogoutCallBacks() {
        return logoutCallBacks;
    }

    public Application getMyapplication() {
        return myapplication;
    }

    /**
     * 初始化
     */
    public void initEngine(Application application) {
        this.myapplication = application;
        UserSession.clearLoginState();

    }


    public boolean isShowLeft() {
        return showLeft;
    }


    /**
     * Pairs with onResume: the ball closes whenever an activity pauses and returns on the next
     * resume only if the user is logged in.
     */
    public void onPause(Context context) {
        if (FloatBallWindow.getInstance() != null) {
            FloatBallWindow.getInstance().close();
        }
        if (TeaAgentUtil.isToutiao(myapplication)) {
            TeaAgentUtil.onPause(context);
        }
    }

    public void onResume(Activity activity) {
        DisplayUtils.setCurrentActivity(activity);
        if (UserSession.isLoggedIn()) {
            showFloat();
        }
        if (TeaAgentUtil.isToutiao(myapplication)) {
            TeaAgentUtil.onResume(activity);
        }
    }


    public void sdklogout() {
        // The local session is logged out whether the call fails or succeeds, with the boolean
        // telling UserSession which. If the body parses to null, JsonCallBack calls neither hook
        // and no local logout happens.
        AccountApi.logout(new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onCallBackError(String msg) {
                Log.d("DordaDexEngine", "账号注销失败");
                UserSession.logout(false);
            }

            @Override
            public void onCallBackSuccess(ResponeBean response) {
                Log.d("DordaDexEngine", "账号注销成功");
                UserSession.logout(true);
            }

        });
    }

    public void setFloatpopShowX(int floatpopShowX) {
        this.floatpopShowX = floatpopShowX;
    }

    public void setFloatpopShowY(int floatpopShowY) {
        this.floatpopShowY = floatpopShowY;
    }


    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }

    /**
     * 开始登录
     */
    public void startLoginStep() {
        Intent intent = new Intent(myapplication, AccountObtainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myapplication.startActivity(intent);
    }

    /**
     * 开始支付
     */
    public void startPayStep(Activity activity, String price, String orderNo, String productName, PayCallBack payCallBack) {
        // The callback is set before the activity starts so that it is in place when PayActivity
        // runs.
        PayActivity.setPayCallBack(payCallBack);
        PayActivity.start(activity, price, orderNo, productName);
    }

    /**
     * 用户中心
     */
    public void startUserCenter() {
        Intent intent = new Intent(myapplication, SdkUserCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myapplication.startActivity(intent);
    }


    /**
     * 上传游戏用户信息
     */
    public void uploadGameUserInfo(String roleId, String roleName, UploadGameUserInfoCallback uploadGameUserInfoCallback) {
        // The callback must not be null. onFail fires on any error JsonCallBack reports and
        // onSuccess on a non-null parsed body; neither fires if the body parses to null.
        AccountApi.createRole(roleId, roleName, new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onCallBackError(String msg) {
                uploadGameUserInfoCallback.onFail();
            }

            @Override
            public void onCallBackSuccess(ResponeBean response) {
                uploadGameUserInfoCallback.onSuccess();
            }
        });
    }

    /**
     * 未激活时进行激活上报
     */
    public void uploadInfo() {
        // The "Activation" flag is saved only on success, so a failed report is retried on the
        // next call and errors are otherwise ignored.
        if (!SPUtils.getBoolean(DordaDexEngine.getEngineInstance().getMyapplication(), "Activation")) {
            AccountApi.activate(new JsonCallBack<ResponeBean>(ResponeBean.class) {
                @Override
                public void onCallBackError(String msg) {

                }

                @Override
                public void onCallBackSuccess(ResponeBean response) {
                    SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(), "Activation", true);
                }

            });
        }

        if (TeaAgentUtil.isToutiao(myapplication)) {
            TeaAgentUtil.init(myapplication);
        }

    }


}
