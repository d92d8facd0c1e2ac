/*
 * Shows a payment web page in an overlay and lets the page call native code through a JS bridge.
 * initAndLoad inflates a container holding a BridgeWebView, sizes the web view from the screen and
 * orientation, and turns on JavaScript and storage. It registers handlers the page uses to get
 * headers and order data, get a signed order, and close itself. A custom WebViewClient sends
 * payment-app URL schemes to other apps with ACTION_VIEW intents and then removes the overlay. The
 * progress dialog passed in is dismissed when the page asks for headers or loading reaches 100,
 * whichever happens first.
 */
package com.dordadex.ui.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dordadex.account.UserSession;
import com.dordadex.http.bean.DeviceInfo;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DeviceUtils;
import com.dordadex.utils.SPUtils;
import com.dordadex.utils.Utils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that builds the payment overlay: a web page in a BridgeWebView plus three JS bridge
 * handlers. Each initAndLoad call inflates a new container and replaces the shared container and
 * progressDialog fields; each overlay's own close handlers remove that overlay.
 */
public class PayWebView {

    /**
     * Page loaded by every initAndLoad call; it is an instance field, but nothing in this class
     * changes it.
     */
    private String URL = "https://pay.example/#/sponsor";

    /**
     * Keys read from the page's getSign request and written back in the reply, next to the
     * PAY_SIGN value.
     */
    private static final String PAY_TYPE = "fs_type";
    private static final String PAY_ORDER = "fs_number";
    private static final String PAY_SIGN = "sign";
    /**
     * Public handle on the container built by the most recent initAndLoad call.
     */
    public View container;
    /**
     * The bridge and chrome callbacks read this through PayWebView.this rather than the parameter,
     * so callbacks of an older overlay act on the dialog set by the latest call; may be null.
     */
    private ProgressDialog progressDialog;

    /**
     * Holder idiom: the instance is created only when getInstance first touches this class, and
     * the JVM runs class initialization once even with concurrent callers.
     */
    private static class PayWebViewHolder {
        private static PayWebView instance = new PayWebView();
    }

    private PayWebView() {

    }

    public static PayWebView getInstance() {
        return PayWebViewHolder.instance;
    }

    /**
     * 加载webview
     *
     * @param rootView 根容器view
     * @param fsNumber 订单号
     * @param amount   金额
     * @param desc     描述
     */
    public void initAndLoad(final ViewGroup rootView, final String fsNumber, final String amount, final String desc, boolean ykAccount, ProgressDialog progressDialog) {
        final Context context = rootView.getContext();
        this.progressDialog = progressDialog;
        // Inflated with a null parent, so the layout root's XML layout params are not applied;
        // this method never adds the container to rootView itself.
        final View container = LayoutInflater.from(context).inflate(CommonUtils.getLayoutRes("layout_pay_web_view"), null);
        this.container = container;
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard makes removal a no-op when the container was already removed by
                // another path or was never attached.
                if (rootView.indexOfChild(container) != -1) {
                    rootView.removeView(container);
                }
            }
        });
        // When ykAccount is false the overlay stays invisible but still loads the page, so bridge
        // handlers and URL redirects keep working.
        if (!ykAccount) {
            container.setVisibility(View.INVISIBLE);
        }

        BridgeWebView webView = container.findViewById(CommonUtils.getWidgetRes("pay_web_view"));
        int screenWidth, screenHeight;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        int height, width;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Portrait: width is 90% of screen width and height 90% of that, e.g. 1080 px wide gives
        // 972 x 874 (972 * 0.9 = 874.8, truncated). Landscape: height is 80% of screen height and
        // width 1.2 times that, e.g. 1080 px high gives 1036 x 864.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = (int) (screenWidth * 0.9);
            height = (int) (width * 0.9);
        } else {
            height = (int) (screenHeight * 0.8);
            width = (int) (height * 1.2);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        webView.setLayoutParams(layoutParams);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // 8 MB application cache kept in the app's cache directory; size and path are set before
        // the cache is enabled.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // Replies with a JSON object holding the session authorization, the device-info header,
        // and this call's order number, amount and description; the incoming data is ignored.
        webView.registerHandler("getHeaders", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                String authorization = UserSession.getAuthorization();
                // Android Q data saved earlier under this key is parsed back; if nothing is stored
                // Gson returns null, which is passed on to getDeviceInfoJson.
                String json = SPUtils.getString(context, "KEY_ANDROID_Q_HEADER");
                Gson gson = new Gson();
                DeviceInfo.DeviceBean.AndroidBean.AndroidQ androidQ = gson.fromJson(json, DeviceInfo.DeviceBean.AndroidBean.AndroidQ.class);
                String customHeader = CommonUtils.toUnicode(DeviceUtils.getDeviceInfoJson(context, androidQ), "UTF-8");
                customHeader = CommonUtils.toUnicode(customHeader, "UTF-8");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("Authorization", authorization);
                jsonObject.addProperty("Header", customHeader);
                jsonObject.addProperty("TransactionNumber", fsNumber);
                jsonObject.addProperty("TransactionValue", amount);
                jsonObject.addProperty("TransactionName", desc);
                callBackFunction.onCallBack(jsonObject.toString());
                // Hides the loading dialog as soon as the page asks for headers, even before load
                // progress reaches 100.
                if (PayWebView.this.progressDialog != null && PayWebView.this.progressDialog.isShowing()) {
                    PayWebView.this.progressDialog.dismiss();
                }
            }
        });
        // Echoes the page's fs_type and fs_number back with a sign value computed from them. If
        // data is not a valid JSON object or either key is missing, the JSONException is printed
        // and no reply is sent.
        webView.registerHandler("getSign", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JsonObject sendJson = new JsonObject();
                    // TreeMap orders entries by key, so encryptPaySign receives fs_number before
                    // fs_type whatever order the page used.
                    TreeMap<String, String> map = new TreeMap<>();
                    sendJson.addProperty(PAY_TYPE, jsonObject.getString(PAY_TYPE));
                    map.put(PAY_TYPE, jsonObject.getString(PAY_TYPE));
                    sendJson.addProperty(PAY_ORDER, jsonObject.getString(PAY_ORDER));
                    map.put(PAY_ORDER, jsonObject.getString(PAY_ORDER));
                    String sign = Utils.encryptPaySign(map);
                    sendJson.addProperty(PAY_SIGN, sign);
                    callBackFunction.onCallBack(sendJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Lets the page close its own overlay; a repeated call does nothing because of the guard.
        webView.registerHandler("closeTransactionPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (rootView.indexOfChild(container) != -1) {
                    rootView.removeView(container);
                }
            }
        });
        webView.loadUrl(URL);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with alipay is handled here and never loaded in the web view.
                // Portrait orientation and overlay removal happen only when an app accepts the
                // intent; with no app, only a toast is shown and the overlay stays.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        CommonUtils.showToast(context, "支付宝支付跳转中，请稍候");
                        if (rootView.indexOfChild(container) != -1) {
                            rootView.removeView(container);
                        }
                        return true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, "未安装支付宝，请安装后尝试支付");
                    }
                    return true;
                } else if (url.startsWith("weixin:")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        context.startActivity(intent);
                        CommonUtils.showToast(context, "微信支付跳转中，请稍候");
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, "未安装微信，请安装后尝试支付");
                    }
                    if (rootView.indexOfChild(container) != -1) {
                        rootView.removeView(container);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Full progress also dismisses the shared dialog, which covers pages that never
                // call getHeaders.
                if (newProgress == 100) {
                    if (PayWebView.this.progressDialog != null && PayWebView.this.progressDialog.isShowing()) {
                        PayWebView.this.progressDialog.dismiss();
                    }
                }
            }
        });

    }

}
