/*
 * Tests ClusterSdk.pay on the YSDK path, with YsdkTest.YsdkGameApp as the application and YSDKApi
 * recording its calls. A logged-in QQ user pays in one of two ways. If the balance credited on the
 * server covers the price, the user confirms in a balance dialog. Otherwise the user recharges,
 * and a timer-driven poll checks the order until it is delivered. settle and tick advance the main
 * looper and wait for OkGo's OkHttp dispatcher to go idle, so the poll's requests and answers
 * complete before each assertion.
 */
package com.cybefen.clustersdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.Dispatcher;
import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(application = YsdkTest.YsdkGameApp.class)
public class YsdkPayTest extends SdkTestBase {

    private static final String OPENID = "qq_open_id";

    @Before
    public void resetYsdk() {
        YSDKApi.logout();
        YSDKApi.getCalls().clear();
        YsdkUserApi.getInstance().stopLoopTimer();
    }

    private void login() {
        // Login yields one callback. heard and the recorded calls are cleared after it, so each
        // test counts only what the pay produces.
        heard.clear();
        YSDKApi.login(ePlatform.QQ);
        waitHeard(1);
        heard.clear();
        YSDKApi.getCalls().clear();
    }

    private void pay() throws InterruptedException {
        Thread.sleep(600);
        ClusterSdk.pay(game, "600", "p1", "60 gems", "game-order-1", "r1", "hero", "s1", "server 1",
                "https://game.example/cb", "{}", R.mipmap.icon_account_pop2);
    }

    /** Runs the main looper until no request is in flight and its answer has been handled. */
    private void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // The first idle runs work already posted to the main looper. The wait covers requests
        // still running or queued on OkHttp threads. The last idle handles the answers those
        // requests posted back.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tick(int seconds) {
        // idleFor advances the looper clock, firing any timer tasks due within that span, such as
        // the delivery poll; settle then completes their requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private BackendServer.Order order() {
        // Fails unless the server holds exactly one order.
        assertEquals(1, server.orders().size());
        return server.orders().iterator().next();
    }

    @Test
    public void rechargeThenDeliveryPollRetriesUntilDeliveredAndStops() throws Exception {
        login();
        YSDKApi.setNextRechargePaid(true);
        pay();
        waitFor(() -> !YSDKApi.getCalls().isEmpty());
        // A price of "600" records a single "recharge 60" call. The paid recharge alone does not
        // deliver the order, and nothing is reported to the game.
        assertEquals(Arrays.asList("recharge 60"), YSDKApi.getCalls());
        settle();
        assertFalse(order().delivered);
        assertTrue(heard.isEmpty());

        server.creditYsdkBalance(OPENID, 60);
        // Once 60 is credited, 15 seconds of looper time let the poll deliver and report
        // paySuccess once. Thirty more seconds add no second report, so the poll has stopped.
        tick(15);
        assertTrue(order().delivered);
        assertEquals(Arrays.asList("paySuccess 1"), heard);

        tick(30);
        assertEquals(Arrays.asList("paySuccess 1"), heard);
    }

    @Test
    public void exactBalancePaysFromDialogWithoutRecharge() throws Exception {
        login();
        server.creditYsdkBalance(OPENID, 60);
        pay();
        // Pay first shows a ProgressDialog; the wait ends when a different dialog, the balance
        // confirm, is the latest one.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额支付", shadowOf(dialog).getTitle().toString());
        assertEquals("余额：6元", shadowOf(dialog).getMessage().toString());
        // The positive button pays from the balance: the order is delivered and no YSDK call is
        // recorded.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitHeard(1);
        assertEquals(Arrays.asList("paySuccess 1"), heard);
        assertTrue(order().delivered);
        assertTrue(YSDKApi.getCalls().isEmpty());

        heard.clear();
        server.creditYsdkBalance(OPENID, 60);
        pay();
        // The second pay must show a new dialog, not the first one still held in dialog. Its
        // negative button fails the pay with the cancel message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitHeard(1);
        assertEquals(Arrays.asList("payFail 用户取消支付"), heard);
    }

    @Test
    public void expiredLoginAndCancelledRechargeFailThePay() throws Exception {
        // Before any login, pay shows the expired-login toast, reports logout with isSwitch true
        // and creates no order.
        pay();
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("logout true"), heard);
        assertTrue(server.orders().isEmpty());

        login();
        // Without setNextRechargePaid the recharge is cancelled, so pay fails with the cancel
        // message. Crediting the balance afterwards and ticking 15 seconds still leaves the order
        // undelivered.
        pay();
        waitHeard(1);
        assertEquals(Arrays.asList("payFail 用户取消支付"), heard);
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        server.creditYsdkBalance(OPENID, 60);
        tick(15);
        assertFalse(order().delivered);
    }

    @Test
    public void onDestroyStopsDeliveryPoll() throws Exception {
        login();
        YSDKApi.setNextRechargePaid(true);
        pay();
        waitFor(() -> !YSDKApi.getCalls().isEmpty());
        settle();
        // After onDestroy, crediting the balance and 30 seconds of looper time bring no delivery
        // and no callback, so the poll no longer runs.
        ClusterSdk.onDestroy(game);

        server.creditYsdkBalance(OPENID, 60);
        tick(30);
        assertFalse(order().delivered);
        assertTrue(heard.isEmpty());
    }
}
