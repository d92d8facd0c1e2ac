/*
 * Tests of the floating ball window that the SDK shows over the game. It appears on resume for a
 * logged-in user and hides on pause. A tap opens a menu of items tagged by index, a drag docks it
 * at a screen edge, logout closes it, and H5 mode leaves it alone. The helpers are static and take
 * an SdkTestBase; openFromBall chains logIn, showBall, tapBall and a menu-item click. The engine
 * keeps the ball's position and side between tests, so prepareBall resets them before each test
 * and closeBall shuts the ball after each one.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;

import com.dordadex.account.UserSession;
import com.dordadex.api.AccountApi;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.PhoneRegisterBean;
import com.dordadex.http.bean.RegiestBackBean;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.ui.activity.AccountObtainActivity;
import com.dordadex.view.floatball.DisplayUtils;
import com.dordadex.view.floatball.FloatBallWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FloatBallTest extends SdkTestBase {
    static final String PASSWORD = "pw1234";

    /**
     * Marks completion on success and on error alike, so a failed registration shows up only
     * through the login assert at the end of logIn.
     */
    static class Done<T> extends JsonCallBack<T> {
        /**
         * volatile so a write from a callback on another thread is seen by waitFor's polling.
         */
        volatile boolean done;

        Done(Class<T> type) {
            super(type);
        }

        @Override
        public void onCallBackSuccess(T response) {
            done = true;
        }

        @Override
        public void onCallBackError(String msg) {
            done = true;
        }
    }

    /** Makes an account (named by tel if given) and logs in on the SDK's login page. */
    static void logIn(SdkTestBase t, String name, String tel) throws Exception {
        // With a phone number, the register code is requested first, the account is made with the
        // code the server issued, and the account name becomes the number.
        if (tel != null) {
            Done<ResponeBean> sms = new Done<>(ResponeBean.class);
            AccountApi.sendRegisterSms(tel, sms);
            t.waitFor(() -> sms.done);
            Done<PhoneRegisterBean> reg = new Done<>(PhoneRegisterBean.class);
            AccountApi.registerByTel(tel, t.server.smsCode(tel, "register"), PASSWORD, reg);
            t.waitFor(() -> reg.done);
            name = tel;
        } else {
            Done<RegiestBackBean> reg = new Done<>(RegiestBackBean.class);
            AccountApi.registerUser(name, PASSWORD, reg);
            t.waitFor(() -> reg.done);
        }
        ClusterSdk.login(t.game);
        Activity page = t.launchStarted();
        View root = ((DialogFragment) page.getFragmentManager().findFragmentByTag("AccountObtainDialog")).getView();
        // Waits until the guest tips page's account field is filled, meaning the server's proposed
        // account has arrived; the login fields are then looked up from the dialog's root view.
        t.waitFor(() -> ((EditText) find(root, "et_dialog_ykregiest_input_account")).length() > 0);
        type(root, "et_dialog_loginlayout_input_username", name);
        type(root, "et_dialog_loginlayout_inputpwd", PASSWORD);
        tap(root, "btn_dialog_loginlayout_login");
        // Expects exactly one message, so logIn must be the first thing in a test to record one.
        t.waitHeard(1);
        assertTrue(t.heard.get(0).startsWith("loginSuccess"));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FloatBallWindow showBall(SdkTestBase t) {
        ClusterSdk.onResume(t.game);
        idle();
        return FloatBallWindow.getInstance();
    }

    static void touch(FloatBallWindow ball, int action, float x, float y) {
        // One event with down and event time 0 is sent to the ball's root view, so x and y are in
        // that view's coordinates.
        ball.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void tapBall(FloatBallWindow ball) {
        // Down and up at the same point, (10, 500), count as a tap rather than a drag.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 500);
        touch(ball, MotionEvent.ACTION_UP, 10, 500);
    }

    /** The menu's item while the menu is shown, else null. */
    static View menuItem(FloatBallWindow ball, int index) {
        // The menu lives in its own window, so every view added through the window manager shadow
        // is searched for the index tag; null means the menu is closed.
        ShadowWindowManagerImpl wm = Shadow.extract(ball.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE));
        for (View window : wm.getViews()) {
            View item = window.findViewWithTag(index);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** Logs in, taps the ball and its menu item; returns the screen the item opened. */
    static <T extends Activity> T openFromBall(SdkTestBase t, String name, String tel, int index) throws Exception {
        logIn(t, name, tel);
        tapBall(showBall(t));
        menuItem(FloatBallWindow.getInstance(), index).performClick();
        return t.launchStarted();
    }

    /** Resets the engine's ball state kept between tests of a class. */
    static void prepareBall(Activity game) throws Exception {
        // Turns H5 mode off, puts the ball at (0, 0) on the left side, and makes the game the
        // current activity.
        ClusterSdk.setH5(false);
        DordaDexEngine.getEngineInstance().setFloatpopShowX(0);
        DordaDexEngine.getEngineInstance().setFloatpopShowY(0);
        DordaDexEngine.getEngineInstance().setShowLeft(true);
        DisplayUtils.setCurrentActivity(game);
    }

    static void closeBall() {
        ClusterSdk.setH5(false);
        FloatBallWindow.getInstance().close();
    }

    @Before
    public void resetBall() throws Exception {
        prepareBall(game);
    }

    @After
    public void tearDownBall() {
        closeBall();
    }

    @Test
    public void ballShowsOnResumeForLoggedInUserAndHidesOnPause() throws Exception {
        FloatBallWindow ball = showBall(this);
        // Without a login, resuming leaves the ball hidden.
        assertFalse(ball.isShowing());
        logIn(this, "alice", null);
        showBall(this);
        assertTrue(ball.isShowing());
        ClusterSdk.onPause(game);
        assertFalse(ball.isShowing());
    }

    @Test
    public void tapTogglesMenuAndItemOrOutsideTouchClosesIt() throws Exception {
        logIn(this, "alice", null);
        FloatBallWindow ball = showBall(this);
        tapBall(ball);
        // Clicking an item closes the menu; the taps that follow alternate between open and
        // closed.
        menuItem(ball, 1).performClick();
        assertNull(menuItem(ball, 1));
        tapBall(ball);
        assertNotNull(menuItem(ball, 0));
        tapBall(ball);
        assertNull(menuItem(ball, 0));
        tapBall(ball);
        // An outside touch closes the open menu; a second outside touch while closed must not stop
        // the next tap from opening it.
        touch(ball, MotionEvent.ACTION_OUTSIDE, 300, 300);
        assertNull(menuItem(ball, 0));
        touch(ball, MotionEvent.ACTION_OUTSIDE, 300, 300);
        tapBall(ball);
        assertNotNull(menuItem(ball, 0));

        // After resuming in a different activity, an up event still inside the touch slop counts
        // as a tap, and the menu window must use the new activity's window token.
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        ClusterSdk.onPause(game);
        ClusterSdk.onResume(again);
        idle();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 500);
        touch(ball, MotionEvent.ACTION_UP, 10 + ViewConfiguration.get(app).getScaledTouchSlop() - 1, 500);
        WindowManager.LayoutParams menu = (WindowManager.LayoutParams) menuItem(ball, 0).getRootView().getLayoutParams();
        assertEquals(again.getWindow().getDecorView().getWindowToken(), menu.token);
    }

    @Test
    public void dragDocksToNearerEdgeClosesMenuAndFades() throws Exception {
        logIn(this, "alice", null);
        FloatBallWindow ball = showBall(this);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int size = DisplayUtils.dpToPx(50);
        tapBall(ball);
        assertNotNull(menuItem(ball, 0));
        // Dragging from (10, 500) to (width - 20, 600) docks at the nearer right edge: x = width -
        // size, and y = 600 - size / 2 centres the ball on the finger; with size 50 px, y would be
        // 575.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 500);
        touch(ball, MotionEvent.ACTION_MOVE, width - 20, 600);
        touch(ball, MotionEvent.ACTION_UP, width - 20, 600);
        assertNull(menuItem(ball, 0));
        assertEquals(width - size, DordaDexEngine.getEngineInstance().getFloatpopShowX());
        assertEquals(600 - size / 2, DordaDexEngine.getEngineInstance().getFloatpopShowY());
        assertFalse(DordaDexEngine.getEngineInstance().isShowLeft());
        // After five idle seconds, the docked ball is expected at half alpha, with its content
        // view shifted by half its size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0.5f, ball.getContentView().getAlpha(), 0.01f);
        assertEquals(size / 2, ball.getContentView().getX(), 1f);
        touch(ball, MotionEvent.ACTION_DOWN, width - 20, 600);
        // Releasing at x = 30 is nearer the left edge, so the ball docks at x = 0 and showLeft
        // turns true.
        touch(ball, MotionEvent.ACTION_UP, 30, 600);
        assertEquals(0, DordaDexEngine.getEngineInstance().getFloatpopShowX());
        assertTrue(DordaDexEngine.getEngineInstance().isShowLeft());
        tapBall(ball);
        assertNotNull(menuItem(ball, 0));
    }

    @Test
    public void logoutEndsSessionClosesBallAndTellsGame() throws Exception {
        logIn(this, "alice", null);
        FloatBallWindow ball = showBall(this);
        ClusterSdk.logout(game);
        waitHeard(2);
        // The logout message is the second, after the login; the session and uid are cleared, and
        // resuming no longer shows the ball.
        assertEquals("logout true", heard.get(1));
        assertFalse(ball.isShowing());
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", UserSession.getUid());
        showBall(this);
        assertFalse(ball.isShowing());
    }

    @Test
    public void h5ModeSkipsEngineLifecycleAndLogoutButStillLogsIn() throws Exception {
        logIn(this, "alice", null);
        FloatBallWindow ball = showBall(this);
        // With H5 on, onPause keeps the ball shown and logout neither ends the session nor records
        // a message; the pause and idle give any late message time to arrive.
        ClusterSdk.setH5(true);
        ClusterSdk.onPause(game);
        assertTrue(ball.isShowing());
        ClusterSdk.logout(game);
        Thread.sleep(500);
        idle();
        assertTrue(UserSession.isLoggedIn());
        assertEquals(1, heard.size());
        ClusterSdk.login(game);
        // Login still works in H5 mode: it starts AccountObtainActivity.
        assertEquals(AccountObtainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
