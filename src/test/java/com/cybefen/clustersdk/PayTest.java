package com.cybefen.clustersdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dordadex.api.AccountApi;
import com.dordadex.http.bean.LoginResult;
import com.dordadex.http.bean.RegiestBackBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.ui.activity.PayActivity;
import com.dordadex.ui.pay.PayWebView;
import com.dordadex.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTestBase {

    private String token;

    @Before
    public void reset() throws Exception {
        // The same 600 ms pause is used between consecutive pay calls inside a test.
        Thread.sleep(600);
        // By default the next Alipay payment is not paid, which the tests expect to end as a
        // cancel.
        PayTask.setNextResultPaid(false);
        // the order's loading dialog is kept from the first game activity, which the last test's was
        Field loading = YsdkUserApi.class.getDeclaredField("progressDialog");
        loading.setAccessible(true);
        loading.set(YsdkUserApi.getInstance(), null);
    }

    private void logIn() {
        // done[0] stays null until a callback ends the chain; the login is started only from the
        // registration's success, and the final assert shows any failure message.
        String[] done = new String[1];
        AccountApi.registerUser("player1", "secret1", new JsonCallBack<RegiestBackBean>(RegiestBackBean.class) {
            @Override
            public void onCallBackError(String msg) {
                done[0] = "fail " + msg;
            }

            @Override
            public void onCallBackSuccess(RegiestBackBean response) {
                AccountApi.login("player1", "secret1", new JsonCallBack<LoginResult>(LoginResult.class) {
                    @Override
                    public void onCallBackError(String msg) {
                        done[0] = "fail " + msg;
                    }

                    @Override
                    public void onCallBackSuccess(LoginResult response) {
                        done[0] = "ok";
                    }
                });
            }
        });
        waitFor(() -> done[0] != null);
        assertEquals("ok", done[0]);
        // The token is read from the "Authorization" preference that the login saved.
        token = SPUtils.getString(app, "Authorization");
    }

    private Dialog payScreen() throws Exception {
        // The order is created on the server before PayActivity starts, so the start is polled;
        // the order dialog is the latest one shown.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity pay = launchStarted();
        assertTrue(pay instanceof PayActivity);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, String id) {
        TextView view = find(dialog.getWindow().getDecorView(), id);
        return view.getText().toString();
    }

    @Test
    public void wechatPayShowsOrderThenOpensWeixin() throws Exception {
        logIn();
        ClusterSdk.pay(game, "650", "p-7", "Gold", "G-1", "r-1", "Hero", "s-1", "Server One",
                "https://game.example/cb", "{\"vip\":1}", 0);
        Dialog dialog = payScreen();
        assertEquals("Gold", text(dialog, "tv_dialog_payobtain_layout_gamename"));
        // The amount is given in hundredths: "650" shows as 650 / 100 = 6.5 yuan.
        assertEquals("¥ 6.5", text(dialog, "tv_dialog_payobtain_layout_paymoney"));
        BackendServer.Order order = server.orders().iterator().next();
        Map<String, String> p = order.params;
        assertEquals("650", p.get("fs_value"));
        assertEquals("Gold", p.get("props_name"));
        assertEquals("G-1", p.get("game_fs_num"));
        assertEquals("Hero", p.get("role_name"));
        assertEquals("Server One", p.get("server"));
        assertEquals("https://game.example/cb", p.get("callback_url"));
        assertEquals("{\"vip\":1}", p.get("extend_data"));
        // The order is tied to the only user, the one just logged in.
        assertEquals(server.users().iterator().next().slug, order.slug);

        tap(dialog.getWindow().getDecorView(), "btn_dialog_payobtain_layout_weichat");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent weixin = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weixin.getAction());
        // WeChat is opened by a view intent with a weixin pay URL whose package is the order's
        // number; the jump toast is shown and the order dialog closes.
        assertTrue(weixin.getDataString(), weixin.getDataString().startsWith("weixin://wap/pay?prepayid"));
        assertTrue(weixin.getDataString().contains("package=" + order.fsNumber));
        assertEquals("支付跳转中", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alipayPaidThenCancelled() throws Exception {
        logIn();
        // Registers an activity with an "alipays" view filter, so an intent with that scheme
        // resolves to an installed app.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "Alipay");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alipay, filter);

        // Only the next payment is paid: the second pay below gets the cancel result without the
        // flag being set again.
        PayTask.setNextResultPaid(true);
        ClusterSdk.pay(game, "600", "p-1", "Gem", "G-2", "r-1", "Hero", "s-1", "S1", "https://cb", 0);
        tap(payScreen().getWindow().getDecorView(), "btn_dialog_payobtain_layout_ailipay");
        waitHeard(1);
        assertEquals("paySuccess 1", heard.get(0));

        Thread.sleep(600);
        ClusterSdk.pay(game, "600", "p-1", "Gem", "G-3", "r-1", "Hero", "s-1", "S1", "https://cb", 0);
        tap(payScreen().getWindow().getDecorView(), "btn_dialog_payobtain_layout_ailipay");
        waitHeard(2);
        assertEquals("payFail 取消支付", heard.get(1));
        // Both orders exist on the server, including the cancelled one.
        assertEquals(2, server.orders().size());
    }

    @Test
    public void payRefusedWithoutLoginAndWrongAmountClosesScreen() throws Exception {
        // Without login, pay fails with the expired-login text and creates no order.
        ClusterSdk.pay(game, "600", "p-1", "Gem", "G-4", "r-1", "Hero", "s-1", "S1", "https://cb", "", 0);
        waitHeard(1);
        assertEquals("payFail 登录已过期，请重新登录", heard.get(0));
        assertTrue(server.orders().isEmpty());

        logIn();
        Thread.sleep(600);
        // A non-numeric amount still opens PayActivity, but it shows the wrong-amount toast and
        // closes the dialog.
        ClusterSdk.pay(game, "6元", "p-1", "Gem", "G-5", "r-1", "Hero", "s-1", "S1", "https://cb", "", 0);
        Dialog dialog = payScreen();
        assertEquals("金额（6元）有误", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    private WebView overlay(ViewGroup root) {
        // The test adds the overlay's container to the root itself, then finds the WebView inside
        // it.
        PayWebView.getInstance().initAndLoad(root, "FS1", "600", "Gold", true, null);
        root.addView(PayWebView.getInstance().container);
        return find(PayWebView.getInstance().container, "pay_web_view");
    }

    private static void call(WebView web, String handler, String data, String id) throws Exception {
        // The data is URL-encoded into the bridge URL; shouldOverrideUrlLoading must return true,
        // meaning the bridge took the call.
        String url = "yy://call?handler=" + handler + "&data=" + URLEncoder.encode(data, "UTF-8") + "&callbackId=" + id;
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private static JSONObject answer(WebView web, String id) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._answer(";
        assertTrue(url, url.startsWith(prefix));
        // The URL looks like javascript:...._answer(id,"json"); the text between the prefix and
        // the trailing ")" is wrapped in brackets to parse as a JSON array of the callback id and
        // the reply string.
        JSONArray args = new JSONArray("[" + url.substring(prefix.length(), url.length() - 1) + "]");
        assertEquals(id, args.getString(0));
        return new JSONObject(args.getString(1));
    }

    @Test
    public void payOverlayAnswersItsPage() throws Exception {
        logIn();
        ViewGroup root = game.findViewById(android.R.id.content);
        WebView web = overlay(root);
        assertEquals("https://pay.example/#/sponsor", shadowOf(web).getLastLoadedUrl());

        call(web, "getHeaders", "", "cb_0");
        JSONObject headers = answer(web, "cb_0");
        assertEquals(token, headers.getString("Authorization"));
        assertFalse(token.isEmpty());
        assertEquals("FS1", headers.getString("TransactionNumber"));
        assertEquals("600", headers.getString("TransactionValue"));
        assertEquals("Gold", headers.getString("TransactionName"));
        // The Header value is URL-encoded twice, so it is decoded twice before the device model is
        // checked.
        String info = URLDecoder.decode(URLDecoder.decode(headers.getString("Header"), "UTF-8"), "UTF-8");
        assertTrue(info, info.contains("\"model\":\"" + android.os.Build.MODEL + "\""));

        call(web, "getSign", "{\"fs_type\":\"wx\",\"fs_number\":\"FS1\"}", "cb_1");
        JSONObject sign = answer(web, "cb_1");
        assertEquals("wx", sign.getString("fs_type"));
        assertEquals("FS1", sign.getString("fs_number"));
        // The signature is the MD5 of the URL-encoded query: the request's fields in order, then
        // game_id.
        assertEquals(md5(URLEncoder.encode("fs_type=wx&fs_number=FS1&game_id=" + GAME_ID, "UTF-8")), sign.getString("sign"));
        call(web, "getSign", "{\"fs_number\":\"FS1\"}", "cb_2");
        // A request without fs_type gets no answer: the last answer is still cb_1.
        answer(web, "cb_1");

        View first = PayWebView.getInstance().container;
        // After a second overlay and a close call from the first page, the first container must be
        // gone from the root and the new one must remain.
        overlay(root);
        call(web, "closeTransactionPage", "", "cb_3");
        assertEquals(-1, root.indexOfChild(first));
        assertNotEquals(-1, root.indexOfChild(PayWebView.getInstance().container));
    }

    @Test
    public void payOverlayHandsAlipayLinkToTheSystem() throws Exception {
        ViewGroup root = game.findViewById(android.R.id.content);
        WebView web = overlay(root);
        String link = "alipays://platformapi/startApp?appId=20000067";
        // An alipays link is taken by the overlay and started as a system view intent; the overlay
        // then shows the Alipay toast and leaves the root.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(app).getNextStartedActivity().getDataString());
        waitFor(() -> "支付宝支付跳转中，请稍候".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, root.indexOfChild(PayWebView.getInstance().container));
    }

    @Test
    public void roleKeptOnlyForLoggedInUser() {
        // A role uploaded before login is not sent: only the role uploaded after login reaches the
        // server, tied to the user's slug.
        ClusterSdk.uploadRoleInfo("r-9", "Knight");
        logIn();
        ClusterSdk.uploadRoleInfo("r-1", "Hero");
        waitFor(() -> !server.roles().isEmpty());
        assertEquals(1, server.roles().size());
        BackendServer.Role role = server.roles().get(0);
        assertEquals("Hero", role.roleName);
        assertEquals(server.users().iterator().next().slug, role.slug);
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Each digest byte becomes two lowercase hex digits, giving 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
