/*
 * Runs login and payment for the game through one shared instance. It shows a bottom login panel
 * whose QQ and WX buttons start YSDK login, and it turns a purchase into a signed order request to
 * the pay server. On the YSDK channel the order is followed by a balance query, then either a
 * confirmed balance payment or a YSDK recharge; both end in a LoopTimer that polls the delivery
 * endpoint until it answers code 0 or two minutes pass. Other channels hand the order number to
 * the DordaDexEngine pay step. Results reach the game through the GameListener, and the fields
 * isPaySucc, loopTimer and progressDialog are shared across these asynchronous callbacks.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cybefen.clustersdk.bean.BalanceBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.listener.GameListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.dordadex.engine.PayCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.PayOrderBean;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.SPUtils;
import com.dordadex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the login panel's two buttons arrive here, because showLoginView registers this
 * instance as their listener.
 */
public class YsdkUserApi implements View.OnClickListener {

    /**
     * Receives login-expiry, payment success and payment failure results. It may be unset, so most
     * callbacks check it for null before use.
     */
    private GameListener gameListener;
    private View loginView;
    private ViewGroup rootView;

    private String uid = "";
    /**
     * Sent as yyb_game in the signed order and as game in the balance and delivery requests, so it
     * must be set before a YSDK payment.
     */
    private String gameKey;

    /**
     * Reused across orders from the same Activity and replaced when an order comes from a
     * different one; see onStart in createOrder.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds at most one delivery poll at a time. Every place that starts a new one first cancels
     * and drops the old one.
     */
    private LoopTimer loopTimer;

    /**
     * Shared by LoopTimer, notifyServerDeliverProduct and ysdkPay. It turns true only on the first
     * code-0 delivery answer, which stops the poll and keeps success from being reported twice.
     */
    private boolean isPaySucc;

    private String cybeFenId = "";
    private String jiuwanAppId = "";

    @Override
    public void onClick(final View v) {
        // The cast assumes the button was inflated with an Activity context, which showLoginView
        // does.
        Activity context = (Activity) v.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // On Android M and later, login runs only from the callback passed to
            // ClusterSdk.checkAndRequestPermission. On older versions it runs at once.
            ClusterSdk.checkAndRequestPermission(context, new Function() {
                @Override
                public void fun() {
                    login(v);
                }
            },true, 111);
        }else {
            login(v);
        }
    }

    private static class YsdkUserApiHolder {

        /**
         * The holder class is loaded only on the first getInstance call, so the singleton is
         * created lazily, and class initialization makes that creation thread-safe.
         */
        private static final YsdkUserApi instance = new YsdkUserApi();
    }

    private YsdkUserApi() {
    }

    public static YsdkUserApi getInstance() {
        return YsdkUserApiHolder.instance;
    }

    /**
     * 设置UserListener
     */
    public void setUserListener(UserListener userListener) {
        // YSDK reports login results to the listener passed here, not to this class.
        YSDKApi.setUserListener(userListener);
    }

    /**
     * 设置回调
     */
    void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    public GameListener getGameListener() {
        return gameListener;
    }


    /**
     * 显示登陆方式
     */
    public void showLoginView(Activity activity) {
        // rootView and loginView are cached per Activity: a new or recreated Activity gets its own
        // panel, and the panel leaves the earlier one.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (rootView != content) {
            removeLoginView();
            rootView = content;
            loginView = null;
        }

        if (loginView == null) {
            // The view is inflated without a parent, so its root layout params are dropped. This
            // is why FrameLayout params are built and set below before it is added.
            loginView = LayoutInflater.from(activity).inflate(R.layout.login_view, null);
        }

        //不可重复添加login_view
        if(rootView.indexOfChild(loginView) != -1) return;

        FrameLayout.LayoutParams loginViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loginViewParams.gravity = Gravity.BOTTOM;
        // Both buttons route to onClick, which picks the platform in login by view id.
        loginView.findViewById(R.id.btnQQ).setOnClickListener(this);
        loginView.findViewById(R.id.btnWx).setOnClickListener(this);
        loginView.setLayoutParams(loginViewParams);
        rootView.addView(loginView);
        loginView.setFocusableInTouchMode(true);
        loginView.requestFocus();

        loginView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    removeLoginView();
                }
                // Any key's release clears focus from the panel (clearing it on the press would
                // send the back key's ACTION_UP elsewhere); returning false lets the Activity
                // still handle the event.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    loginView.setFocusableInTouchMode(false);
                    loginView.setFocusable(false);
                }
                return false;
            }
        });
        activity.onWindowFocusChanged(true);

    }

    /**
     * Removes the panel only while it is attached, so it can be called repeatedly or before any
     * panel has been shown.
     */
    void removeLoginView() {
        if (rootView != null && loginView != null && rootView.indexOfChild(loginView) != -1) {
            rootView.removeView(loginView);
        }
    }

    /**
     * 登录方式选择
     */
    private void login(View v) {

        // WX login requires the app to be installed; QQ login is started without that check.
        if (v.getId() == R.id.btnWx) {
            if (YSDKApi.isPlatformInstalled(ePlatform.WX)) {
                YSDKApi.login(ePlatform.WX);
            } else {
                Toast.makeText(v.getContext(), "未安装微信，请安装后再试", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btnQQ) {
            YSDKApi.login(ePlatform.QQ);
        }
    }


    /**
     * 设置UID
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    /**
     * Fills a fresh UserLoginRet from YSDK's stored login record. payByThirdOrYsdk treats flag 0
     * as a valid login.
     */
    private static UserLoginRet getUserLoginRet() {
        UserLoginRet userLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(userLoginRet);
        return userLoginRet;
    }

    /**
     * @param price         价格
     * @param productId     商品id
     * @param productName   商品名称
     * @param serverOrderId 游戏方订单号
     * @param roleId        角色id
     * @param roleName      角色名称
     * @param serverId      区服id
     * @param serverName    区服
     * @param callBackUrl   回调地址
     * @param infoJson      业务其他透传扩展信息json
     * @param imgResId      图片id
     * @description ysdk渠道使用ysdk支付，其他渠道使用自己的支付
     */
    public void payByThirdOrYsdk(Activity activity, String price, String productId, String productName, String serverOrderId, String roleId, String roleName,
                                 String serverId, String serverName, String callBackUrl, String infoJson, int imgResId) {
        // On the YSDK channel the icon bytes and extension JSON are built before the login check.
        // An expired record, meaning a non-zero flag, sends the game a logout callback instead of
        // creating an order.
        if (ClusterSdk.isYsdk()) {
            UserLoginRet ret = getUserLoginRet();
            byte[] appRes = getImgBytes(activity, imgResId);
            JSONObject extJson = getExtJson(productId, serverOrderId, roleId, roleName, serverId, serverName, ret, price);
            if (ret.flag != 0) {
                Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                getInstance().getGameListener().logoutCallback(true);
            } else {
                createOrder(activity, price, productName, serverOrderId, serverName, roleName, callBackUrl, infoJson, true, appRes, extJson, ret);
            }
        } else {
            createOrder(activity, price, productName, serverOrderId, serverName, roleName, callBackUrl, infoJson, false, null, null, null);
        }
    }

    private void createOrder(final Activity activity, final String price, final String productName, String serverOrderId, String serverName, String roleName, String callBackUrl, String infoJson, final boolean isYsdk,
                             final byte[] appRes, final JSONObject extJson, final UserLoginRet ret) {
        // A TreeMap keeps the keys in sorted order, so Utils.encryptPaySign sees them in a fixed
        // sequence whatever order they were put in.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("game_fs_num", serverOrderId);
        treeMap.put("fs_value", price);
        treeMap.put("role_name", roleName);
        treeMap.put("server", serverName);
        treeMap.put("props_name", productName);
        treeMap.put("callback_url", callBackUrl);
        treeMap.put("extend_data", infoJson);
        if (isYsdk) {
            treeMap.put("yyb_game", gameKey);
        }
        String sig = Utils.encryptPaySign(treeMap);
        // The signature is added only after it has been computed, so it is not part of the data it
        // signs.
        treeMap.put("sign", sig);
        HttpParams params = new HttpParams();
        Set<String> keys = treeMap.keySet();
        for (String key : keys) {
            params.put(key, treeMap.get(key));
        }
        // The request sends the token stored in SPUtils under "Authorization" as the header of the
        // same name.
        final String auth = SPUtils.getString(activity, "Authorization");
        //创建订单
        OkGo.<PayOrderBean>post("https://api2.paysdk.example/v1/jzac").headers("Authorization", auth)
                .params(params).execute(new JsonCallBack<PayOrderBean>(PayOrderBean.class) {

            @Override
            public void onCallBackSuccess(PayOrderBean payOrderBean) {
                // The pay server's order number becomes billno in the delivery requests, or is
                // passed to the engine pay step on other channels.
                String number = payOrderBean.getData().getFs_number();
                // The YSDK path first asks the pay server for the account balance. For QQ logins
                // it sends the pay token as access_token, and for WX logins it sends the access
                // token.
                if (isYsdk) {
                    //获取余额
                    OkGo.<BalanceBean>post("https://api2.paysdk.example/v1/balance/yyb").headers("Authorization", auth)
                            .params("openid", ret.open_id)
                            .params("access_token", ret.platform == ePlatform.QQ.val() ? ret.getPayToken() : ret.getAccessToken())
                            .params("game", gameKey)
                            .params("pf", ret.pf)
                            .params("pfkey", ret.pf_key)
                            .params("pay_type", ret.platform == ePlatform.QQ.val() ? "qq" : "wx")
                            .execute(new JsonCallBack<BalanceBean>(BalanceBean.class) {
                                @Override
                                public void onCallBackSuccess(BalanceBean balanceBean) {
                                    if (balanceBean.getCode() == 0) {
                                        final BalanceBean.DataBean data = balanceBean.getData();
                                        final String balance = String.valueOf(data.getBalance());
                                        String yybMoney;
                                        try {
                                            // Converts the order price into the amount YSDK works
                                            // in, using the rate the server returns; see
                                            // getYybMoney for worked numbers.
                                            yybMoney = getYybMoney(price, balanceBean.getData().getRate());
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            Toast.makeText(activity, "金额格式有误", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Balance payment is offered only when the balance is
                                        // positive and its string form equals yybMoney exactly.
                                        // Any other balance goes to a YSDK recharge.
                                        if (data.getBalance() > 0 && balance.equals(yybMoney)) {

                                            //用余额支付
                                            new AlertDialog.Builder(activity).setCancelable(false)
                                                    .setTitle("余额支付")
                                                    .setMessage("余额：" + CommonUtils.fenConvertToYuan(price) + "元")
                                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            if (gameListener != null) {
                                                                gameListener.payFail("用户取消支付");
                                                            }
                                                        }
                                                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (loopTimer != null) {
                                                        loopTimer.cancel();
                                                        loopTimer = null;
                                                    }
                                                    // Confirming skips the YSDK recharge and goes
                                                    // straight to polling the delivery endpoint with
                                                    // this order's number and yybMoney.
                                                    loopTimer = new LoopTimer(getPayHttpParams(ret, number, yybMoney));
                                                    loopTimer.start();
                                                }
                                            }).show();

                                        } else {
                                            // The delivery params are built now, so the poll that
                                            // follows a successful recharge uses this order's
                                            // number and amount.
                                            HttpParams payHttpParams = getPayHttpParams(ret, number, yybMoney);
                                            ysdkPay(activity, yybMoney, appRes, extJson, payHttpParams);

                                        }

                                    } else {
                                        CommonUtils.showToast(activity, balanceBean.getMessage());

                                    }
                                }

                                @Override
                                public void onCallBackError(String msg) {
                                    CommonUtils.showToast(activity, msg);
                                    if (gameListener != null) {
                                        gameListener.payFail(msg);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Dismisses the dialog that the order request's onStart
                                    // showed.
                                    progressDialog.dismiss();
                                }
                            });
                } else {
                    // Non-YSDK channels hand price, order number and product name to the engine.
                    // Its three outcomes map directly onto the GameListener calls.
                    DordaDexEngine.getEngineInstance().startPayStep(activity, price, number, productName, new PayCallBack() {
                        @Override
                        public void canclePay() {
                            if (gameListener != null) {
                                gameListener.payFail("取消支付");
                            }
                        }

                        @Override
                        public void paySuccess() {
                            if (gameListener != null) {
                                PayInfo payInfo = new PayInfo();
                                payInfo.payState = 1;
                                payInfo.extendInfo = "success";
                                gameListener.paySuccess(payInfo);
                            }
                        }

                        @Override
                        public void payFail(String msg) {
                            if (gameListener != null) {
                                gameListener.payFail(msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCallBackError(String msg) {
                CommonUtils.showToast(activity, msg);
                if (gameListener != null) {
                    gameListener.payFail(msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error of the order request, so the loading dialog never
                // stays up once the order call ends.
                progressDialog.dismiss();
            }

            @Override
            public void onStart(Request<PayOrderBean, ? extends Request> request) {
                super.onStart(request);
                // One dialog is created per Activity and shown again on its later orders.
                if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
                    progressDialog = ProgressDialog.show(activity, "提示", "正在加载中,请稍候");
                    progressDialog.setOwnerActivity(activity);
                } else {
                    progressDialog.show();
                }
            }
        });
    }

    private JSONObject getExtJson(String productId, String serverOrderId,
                                  String roleId, String roleName,
                                  String serverId, String serverName,
                                  UserLoginRet ret, String price) {
        JSONObject json = new JSONObject();
        try {
            // A platform value of 1 is sent as QQ and any other value as WX; getPayHttpParams uses
            // the same test.
            json.put("l_type", ret.platform == 1 ? "QQ" : "WX");
            json.put("openid", ret.open_id);
            json.put("pay_token", ret.getPayToken());
            json.put("access_token",ret.getAccessToken());
            json.put("app_order_id", serverOrderId);
            json.put("amount", price);
            json.put("pf", ret.pf);
            json.put("pfkey", ret.pf_key);
            JSONObject jsonData = new JSONObject();
            jsonData.put("role_id", roleId);
            jsonData.put("role_name", roleName);
            jsonData.put("server_id", serverId);
            jsonData.put("server_name", serverName);
            jsonData.put("order_id", serverOrderId);
            jsonData.put("product_id", productId);
            json.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds the body for notifyServerDeliverProduct. Unlike the balance request, it sends the
     * access token and the pay token under separate keys.
     */
    private HttpParams getPayHttpParams(UserLoginRet ret, String number, String yyb_amt) {
        HttpParams payHttpParams = new HttpParams();
        payHttpParams.put("openid", ret.open_id);
        payHttpParams.put("access_token", ret.getAccessToken());
        payHttpParams.put("pay_token", ret.getPayToken());
        payHttpParams.put("game", gameKey);
        payHttpParams.put("pf", ret.pf);
        payHttpParams.put("pfkey", ret.pf_key);
        payHttpParams.put("billno", number);
        // yyb_amt always comes from getYybMoney, which produces a decimal integer string, so this
        // parse succeeds.
        payHttpParams.put("amt", Integer.valueOf(yyb_amt));
        payHttpParams.put("pay_type", ret.platform == 1 ? "qq" : "wx");
        return payHttpParams;
    }

    //获取图片的字节数组
    private byte[] getImgBytes(Context context, int imgResId) {
        // Decodes the drawable resource and re-encodes it as PNG. PNG is lossless, so the quality
        // value of 100 has no effect.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgResId);
        //创建一个字节数组输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩图片
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Integer arithmetic throughout. For example, money "600" with rate 10 gives a multiplier of
     * 100/10 = 10 and a result of "60"; rate 30 gives 100/30 = 3 and "200"; money "605" with rate
     * 10 truncates to "60". A money string that is not an integer throws NumberFormatException,
     * which the caller catches.
     */
    private String getYybMoney(String money, int rate) throws NumberFormatException {
        int beilv = 100 / rate;
        return String.valueOf(Integer.valueOf(money) / beilv);
    }

    private void ysdkPay(final Context context, String yybMoney, byte[] imgBytes, JSONObject extJson, final HttpParams payHttpParams) {
        // Cleared before the recharge so that an earlier order's success cannot stop this order's
        // poll.
        isPaySucc = false;
        //调用充值
        YSDKApi.recharge("1", yybMoney, false, imgBytes, extJson.toString(), new PayListener() {
            @Override
            public void OnPayNotify(PayRet payRet) {
                // ret 0 means YSDK returned a payment state, read from payState. Any other ret is
                // classified by flag.
                if (payRet.ret == 0) {
                    switch (payRet.payState) {
                        // 支付成功
                        case 0:
                            Log.e("payState", "用户支付成功，支付金额" + payRet.realSaveNum + ";使用渠道：" + payRet.payChannel + ";发货状态：" + payRet.provideState + ";业务类型：" + payRet.extendInfo
                                    + ";建议查询余额：" + payRet.toString());

                            // A successful YSDK payment is not reported to the game here; the game
                            // hears of success only when the delivery poll gets code 0.
                            if (loopTimer != null) {
                                loopTimer.cancel();
                                loopTimer = null;
                            }
                            loopTimer = new LoopTimer(payHttpParams);
                            loopTimer.start();
                            break;

                        // 支付异常
                        case 2:
                            YsdkUtils.showToast(context, "支付异常");
                            if (gameListener != null) {
                                gameListener.payFail("支付异常，请稍后重试");
                            }
                            Log.e("payState", "支付异常" + payRet.toString());
                            break;

                        // 用户取消
                        case 1:
                            YsdkUtils.showToast(context, "用户取消支付");
                            if (gameListener != null) {
                                gameListener.payFail("用户取消支付");
                            }
                            Log.e("payState", "用户取消支付：" + payRet.toString());
                            break;

                        // 支付结果未知
                        case -1:
                            //建议查询余额接口
                            YsdkUtils.showToast(context, "用户支付结果未知，建议查询余额");
                            if (gameListener != null) {
                                gameListener.payFail("用户支付结果未知，请联系客服");
                            }
                            Log.e("payState", "用户支付结果未知，建议查询余额：" + payRet.toString());

                            break;
                        default:
                            break;
                    }
                } else {
                    switch (payRet.flag) {
                        // 用户取消
                        case 4001:
                            YsdkUtils.showToast(context, "用户取消支付");
                            if (gameListener != null) {
                                gameListener.payFail("用户取消支付");
                            }
                            Log.e("payState", "用户取消支付：" + payRet.toString());
                            break;
                        // 参数错误
                        case 4002:
                            YsdkUtils.showToast(context, "支付失败，参数错误");
                            if (gameListener != null) {
                                gameListener.payFail("支付失败，参数错误");
                            }
                            Log.e("payState", "支付失败，参数错误" + payRet.toString());
                            break;
                        default:
                            YsdkUtils.showToast(context, "支付异常");
                            if (gameListener != null) {
                                gameListener.payFail("支付异常，请稍后重试");
                            }
                            Log.e("payState", "支付异常" + payRet.toString());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Asks the pay server to deliver the order described by payHttpParams. There is no Activity
     * here, so the auth token is read through the engine's application context.
     */
    private void notifyServerDeliverProduct(final HttpParams payHttpParams) {
        final String auth = SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "Authorization");
        // OkGo retries each single request up to 10 times, independent of the timer's repeated
        // calls.
        OkGo.<ResponeBean>post("https://api2.paysdk.example/v1/pay/yyb").headers("Authorization", auth)
                .params(payHttpParams).retryCount(10)
                .execute(new JsonCallBack<ResponeBean>(ResponeBean.class, true) {
                    @Override
                    public void onCallBackSuccess(ResponeBean responeBean) {
                        // Only code 0 counts as delivered, and only the first such answer of a poll
                        // is reported. Any other code leaves isPaySucc false, so the next tick asks
                        // again.
                        if (responeBean.getCode() == 0 && !isPaySucc) {
                            isPaySucc = true;
                            if (gameListener != null) {
                                PayInfo payInfo = new PayInfo();
                                payInfo.payState = 1;
                                payInfo.extendInfo = "success";
                                gameListener.paySuccess(payInfo);
                            }
                        }
                    }

                    // Errors are ignored here. The next LoopTimer tick sends the request again,
                    // and onFinish reports failure if no tick succeeds.
                    @Override
                    public void onCallBackError(String msg) {
                    }
                });
    }

    /**
     * 对服务器发货轮询
     */
    private class LoopTimer extends CountDownTimer {

        private HttpParams httpParams;

        public LoopTimer(HttpParams httpParams) {
            // CountDownTimer fires its first onTick right after start and then once per interval,
            // so about eight delivery requests go out before onFinish.
            super(120000, 15000);
            this.httpParams = httpParams;
            isPaySucc = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isPaySucc) {
                // After cancel, CountDownTimer does not call onFinish, so a confirmed delivery
                // never also produces the failure callback.
                cancel();
            } else {

                YsdkUserApi.this.notifyServerDeliverProduct(httpParams);
            }
        }


        @Override
        public void onFinish() {
            // The poll window ended without the server confirming delivery.
            if (!isPaySucc && gameListener != null) {
                gameListener.payFail("用户支付结果未知，请联系客服");
            }
        }
    }

    /**
     * Stopping the poll this way also prevents onFinish, so the game gets neither success nor
     * failure for the pending order.
     */
    public void stopLoopTimer() {
        if (loopTimer != null) {
            loopTimer.cancel();
            loopTimer = null;
        }
    }

}
