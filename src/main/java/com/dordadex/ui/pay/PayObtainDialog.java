package com.dordadex.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.dordadex.api.AccountApi;
import com.dordadex.engine.PayCallBack;
import com.dordadex.http.bean.AiliPayBean;
import com.dordadex.http.bean.WxPayOrderBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayObtainDialog extends Dialog implements PayObtainCallBack, View.OnClickListener {

    private static final String REG = "weixin://[\\w\\/\\?\\%\\&\\=]+";
    private static final String REGEX_URL = "https://api.paygate.example/Android/weixin_reg.html";
    /**
     * Values of the resultStatus entry in the map returned by PayTask.payV2, compared in mHandler;
     * any other value is reported as a failure.
     */
    public static final String PAY_SUCCESS = "9000";
    public static final String PAY_CANCLE = "6001";
    public static final String PAY_CONNECT_ERRO = "6002";//网络连接出错
    private TextView productNameText;
    private TextView amountText;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Host activity: used for toasts and for starting the payment apps, and finished whenever this
     * dialog is dismissed.
     */
    private Activity activity;
    private String productName;
    /**
     * Set by show() and sent with either pay request; it stays unset when the amount fails to
     * parse, because show() returns before assigning it.
     */
    private String orderNo;
    private String amount;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private Animation animation;
    /**
     * Receives the payment outcome; each use checks for null, so without a callback only the
     * toasts and dismissals happen.
     */
    private PayCallBack payCallBack;

    public PayObtainDialog(Activity activity) {
        // The dialog theme is looked up by its resource name.
        super(activity, CommonUtils.getStyleRes("WanGameDialogStyle"));
        this.activity = activity;
    }

    /**
     * Resolves this app's label resource id from its own package info and returns that string. If
     * any step throws, for example getString on a label id of 0, it falls back to defaultName.
     */
    public static synchronized String getAppName(Context context, String defaultName) {
        String appName = defaultName;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = pkgInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 是否安装支付宝
     */
    private boolean checkAliPayInstalled(Context context) {
        // Returns true when some installed activity can handle a VIEW intent for the alipays:
        // scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    private void hideNav(final Window window) {
        if (window != null) {
            // Hides the navigation bar once now, then re-applies full-screen flags on every
            // visibility change so bars revealed by a touch are hidden again; a null window is
            // ignored.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    int uiOptions;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //隐藏虚拟按键和状态栏
                        uiOptions = CommonUtils.IMMERSIVE_FLAGS;

                    } else {
                        //隐藏状态栏
                        uiOptions = CommonUtils.LOW_PROFILE_FLAGS;
                    }
                    window.getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
        }
    }

    /*******************************************************
     * 微信支付
     ********************************************************/
    JsonCallBack<WxPayOrderBean> wxPayOrderjsonCallBack = new JsonCallBack<WxPayOrderBean>(WxPayOrderBean.class) {
        // Request or parse errors are passed to the callback as failures, and the dialog stays
        // open.
        @Override
        public void onCallBackError(String e) {
            if (payCallBack != null) {
                payCallBack.payFail(e);
            }
        }

        @Override
        public void onCallBackSuccess(WxPayOrderBean wxPayOrderBean) {
            // A non-zero code is a server refusal: its message is toasted and the dialog closed,
            // which also finishes the host activity.
            if (wxPayOrderBean.getCode() != 0) {
                CommonUtils.showToast(activity, wxPayOrderBean.getMessage());
                closeDialog();
                return;
            }
            String url = wxPayOrderBean.getData().getUrl();
            // An empty URL is reported as a failed order lookup; only wx.tenpay.com URLs, over
            // http or https, go on to be fetched.
            if (TextUtils.isEmpty(url)) {
                if (payCallBack != null) {
                    payCallBack.payFail("获取订单信息失败");
                }
            } else if (url.startsWith("https://wx.tenpay.com") || url.startsWith("http://wx.tenpay.com")) {
                CommonUtils.showToast(activity, "支付跳转中");
                try {
                    OkGo.<String>get(url).headers("Referer", wxPayOrderBean.getData().getReferer()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String rspContent = response.body();
                            Pattern pattern = Pattern.compile(REG);

                            Matcher matcher = pattern.matcher(rspContent);

                            // Only the first match is used, and the dialog closes only after the
                            // WeChat intent has started.
                            if (matcher.find()) {
                                String content = matcher.group();
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(content);
                                    intent.setData(content_url);
                                    activity.startActivity(intent);
                                    PayObtainDialog.this.closeDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Only a missing handler for the link gets the
                                    // WeChat-not-installed toast; other launch errors are just
                                    // printed.
                                    if (e instanceof ActivityNotFoundException) {
                                        CommonUtils.showToast(activity, "未安装微信");
                                    }
                                }
                            }
                        }

                    });
                } catch (Exception e) {
                    // Catches exceptions thrown while building and queuing the request; the
                    // request itself runs asynchronously.
                    CommonUtils.showToast(activity, "支付跳转失败");
                    e.printStackTrace();
                }
            }
        }
    };
    /*******************************************************
     * 支付宝支付
     ********************************************************/
    JsonCallBack<AiliPayBean> ailiPayjsonCallBack = new JsonCallBack<AiliPayBean>(AiliPayBean.class) {
        @Override
        public void onCallBackError(String e) {
            // Alipay order errors are reported the same way as WeChat ones and leave the dialog
            // open.
            if (payCallBack != null) {
                payCallBack.payFail(e);
            }
        }

        @Override
        public void onCallBackSuccess(AiliPayBean aiLiPayBean) {
            // A non-zero code is toasted and closes the dialog, as in the WeChat path.
            if (aiLiPayBean.getCode() != 0) {
                CommonUtils.showToast(activity, aiLiPayBean.getMessage());
                closeDialog();
                return;
            }
            // data holds order strings; only the first is passed to the SDK, and an empty list
            // skips payment.
            if (!aiLiPayBean.getData().isEmpty()) {
                //是否安装支付宝
                if (checkAliPayInstalled(activity)) {
                    final String orderInfo = aiLiPayBean.getData().get(0);
                    // payV2 blocks until the Alipay flow returns, so it runs on a new thread and
                    // hands its result map back through mHandler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask payTask = new PayTask(activity);
                            // 调用支付接口，获取支付结果
                            Map<String, String> stringStringMap = payTask.payV2(orderInfo, true);
                            // The result map travels as msg.obj; mHandler reads resultStatus from
                            // it.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = stringStringMap;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    Toast.makeText(activity, "未安装支付宝，请安装后尝试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * 初始化布局
     */
    private void initView() {

        // Views are found by resource name, so this must run after setContentView, which onCreate
        // ensures.
        productNameText = findViewById(CommonUtils.getWidgetRes("tv_dialog_payobtain_layout_gamename"));
        amountText = findViewById(CommonUtils.getWidgetRes("tv_dialog_payobtain_layout_paymoney"));
        // The close button and both pay buttons share this dialog as their click listener, so
        // onClick tells them apart by id.
        findViewById(CommonUtils.getWidgetRes("iv_dialog_payobtain_layout_close")).setOnClickListener(this);

        findViewById(CommonUtils.getWidgetRes("btn_dialog_payobtain_layout_weichat")).setOnClickListener(this);
        findViewById(CommonUtils.getWidgetRes("btn_dialog_payobtain_layout_ailipay")).setOnClickListener(this);
        loadingLayout = findViewById(CommonUtils.getWidgetRes("fl_dialog_pay_obtain_loading"));
        loadingImage = findViewById(CommonUtils.getWidgetRes("iv_dialog_pay_obtain_loading"));

        //设置loading图片的旋转
        animation = AnimationUtils.loadAnimation(getContext(), CommonUtils.getAnimRes("lodingimg_animation"));
        // A linear interpolator keeps the loading image turning at a constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
    }

    @Override
    public void backpressDialog() {
    }

    @Override
    public void closeDialog() {
        // Goes through the overridden dismiss(), so it also finishes the host activity and cancels
        // OkGo requests.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with names resolved at click time; any id other than close or WeChat is
        // handled as the Alipay button.
        if (v.getId() == CommonUtils.getWidgetRes("iv_dialog_payobtain_layout_close")) {
            dismiss();
        } else {   //获取订单信息
            if (v.getId() == CommonUtils.getWidgetRes("btn_dialog_payobtain_layout_weichat")) {
                //微信支付
                AccountApi.wechatPay(orderNo, wxPayOrderjsonCallBack);
            } else {
                //支付宝支付
                AccountApi.alipayPay(orderNo, ailiPayjsonCallBack);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Navigation is hidden before the layout is set; touches outside the dialog do not close
        // it.
        super.onCreate(savedInstanceState);
        hideNav(getWindow());
        setContentView(CommonUtils.getLayoutRes("dialog_pay_obtain"));
        initView();
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * @param productName 商品名称
     * @param amount      金额
     * @param orderNo     订单号
     */
    public void show(String amount, String orderNo, String productName, PayCallBack payCallBack) {
        // show() runs first so onCreate has inflated the views and the window exists before it is
        // sized to 310 x 274 dp and the texts are filled.
        show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DensityUtil.dip2px(getContext(), 310);
        attributes.height = DensityUtil.dip2px(getContext(), 274);
        getWindow().setAttributes(attributes);
        // amount is kept as given in fen and converted to yuan only for display; an unparsable
        // amount toasts, closes the dialog and returns.
        this.amount = amount;
        String yuanAmount = "";
        try {
            yuanAmount = CommonUtils.fenConvertToYuan(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            CommonUtils.showToast(activity, "金额（" + amount + "）有误");
            closeDialog();
            return;
        }
        this.productName = productName;
        this.orderNo = orderNo;
        this.payCallBack = payCallBack;
        productNameText.setText(productName);
        amountText.setText("¥ " + yuanAmount);
    }

    /**
     * Bound to the looper of the thread that builds the dialog; it receives the Alipay result map
     * from the worker thread and maps resultStatus onto the callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("PayDialog", "PayDialog=============" + msg.obj);
            HashMap<String, String> map =
                    (HashMap<String, String>) msg.obj;
            // A missing resultStatus is null, matches none of the constants, and ends in the final
            // failure branch.
            final String tradeStatus = map.get("resultStatus");

            if (PAY_SUCCESS.equals(tradeStatus)) {//支付成功
                if (payCallBack == null) {
                    return;
                }
                payCallBack.paySuccess();
                // After success or cancel, the dialog is dismissed 1.5 s later on the main looper,
                // which also finishes the activity; the two failure branches leave it open.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PayObtainDialog.this.dismiss();
                    }
                }, 1500);
            } else if (PAY_CANCLE.equals(tradeStatus)) {//取消支付
                if (payCallBack == null) {
                    return;
                }
                payCallBack.canclePay();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PayObtainDialog.this.dismiss();
                    }
                }, 1500);
            } else if (PAY_CONNECT_ERRO.equals(tradeStatus)) {//网络连接出错
                if (payCallBack == null) {
                    return;
                }
                payCallBack.payFail("网络连接出错");
            } else {//支付失败
                if (payCallBack == null) {
                    return;
                }
                payCallBack.payFail("支付异常");
            }
        }
    };

    public void startLoad() {
        // Shows the loading overlay and spins its image; endLoad undoes both. Both methods need
        // initView to have run, that is, the dialog to have been shown once.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(animation);
    }

    public void endLoad() {
        loadingLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    @Override
    public void dismiss() {
        // Besides closing the window, this finishes the host activity unless it is already
        // finishing, and cancels all requests on the shared OkGo instance.
        super.dismiss();
        if (!activity.isFinishing()) {
            activity.finish();
        }
        OkGo.getInstance().cancelAll();
    }
}
