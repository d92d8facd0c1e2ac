/*
 * Robolectric tests of the account dialog's other pages: SMS login, phone and account
 * registration, guest tips registration with its screenshot, and password reset. openDialog waits
 * until the guest tips page shows its register button, and openLogin then taps that page's back
 * button; widgets are reached through the page the dialog's ViewPager currently shows. Codes are
 * read back from the server by phone and purpose ("login", "register", "reset"). sendCode checks
 * the countdown that follows a sent code. Reports collected by GDTAction and EventUtils are
 * cleared before each test and, in the register tests, again after the dialog opens, so only the
 * tested action's reports remain.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dordadex.account.UserSession;
import com.dordadex.api.AccountApi;
import com.dordadex.http.bean.PhoneRegisterBean;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.utils.CommonUtils;
import com.dordadex.view.viewpager.ViewListPagerAdapter;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.lib.EventUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountPagesTest extends SdkTestBase {
    /**
     * Phone numbers are used as account names here, so user(TEL) finds a phone account by its
     * number.
     */
    private static final String TEL = "13800000001";
    private Activity screen;

    @Before
    public void clearReports() {
        // Both lists are reached statically, so they are emptied before each test to count only
        // that test's reports.
        GDTAction.getActions().clear();
        EventUtils.getEvents().clear();
    }

    @Test
    public void smsLoginSendsLoginCodeAndLogsIn() throws Exception {
        seedPhoneUser(TEL, "pw-tel");
        tap(openLogin(), "tv_dialog_loginlayout_phonelogin");
        View page = page();
        type(page, "et_dialog_phoneloginlayout_input_phone", TEL);
        sendCode(page);
        // Requesting a login code must not create a reset code; the server gives null for a
        // purpose that no code was sent for.
        assertNull(server.smsCode(TEL, "reset"));
        type(page, "et_dialog_phoneloginlayout_input_smscode", server.smsCode(TEL, "login"));
        tap(page, "btn_dialog_phoneloginlayout_phonelogin");
        waitHeard(1);
        assertEquals("loginSuccess " + user(TEL).slug + " " + UserSession.getAuthToken(), heard.get(0));
        assertEquals(TEL, UserSession.getPhone());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void smsLoginRefusesEmptyPhoneEmptyCodeAndWrongCode() throws Exception {
        seedPhoneUser(TEL, "pw-tel");
        tap(openLogin(), "tv_dialog_loginlayout_phonelogin");
        View page = page();
        type(page, "et_dialog_phoneloginlayout_input_phone", "");
        // With an empty phone, the phone toast is shown and the code button stays clickable, so no
        // countdown has started.
        tap(page, "btn_getyzm");
        assertToast("请输入手机号");
        assertTrue(find(page, "btn_getyzm").isClickable());
        type(page, "et_dialog_phoneloginlayout_input_phone", TEL);
        // The phone is filled but the code is empty, so the code toast is expected; the wrong code
        // "000000" then needs the server's reply, hence waitHeard(2) for the two loginFail
        // messages.
        tap(page, "btn_dialog_phoneloginlayout_phonelogin");
        assertToast("请输入验证码");
        type(page, "et_dialog_phoneloginlayout_input_smscode", "000000");
        tap(page, "btn_dialog_phoneloginlayout_phonelogin");
        waitHeard(2);
        assertToast("验证码错误");
        assertEquals(Arrays.asList("loginFail", "loginFail"), heard);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void phoneRegisterLogsInAndReportsRegister() throws Exception {
        tap(openLogin(), "tv_dialog_loginlayout_userregiest");
        // Clears reports made while the dialog opened, so the asserts below see only the
        // registration's reports.
        clearReports();
        View page = page();
        type(page, "et_dialog_regiestlayout_input_phone", TEL);
        sendCode(page);
        type(page, "et_dialog_regiestlayout_input_pwd", "pw-tel");
        type(page, "et_dialog_regiestlayout_input_smscode", server.smsCode(TEL, "register"));
        tap(page, "btn_dialog_regiestlayout_regiest");
        waitHeard(1);
        assertEquals("loginSuccess " + user(TEL).slug + " " + UserSession.getAuthToken(), heard.get(0));
        assertEquals("pw-tel", user(TEL).password);
        assertEquals(TEL, user(TEL).tel);
        // One registration makes exactly one REGISTER action and one "register mobile true" event.
        assertEquals(Collections.singletonList("REGISTER"), GDTAction.getActions());
        assertEquals(Collections.singletonList("register mobile true"), EventUtils.getEvents());
        assertEquals(TEL, UserSession.getUsername());
    }

    @Test
    public void accountRegisterChecksFieldsThenLogsIn() throws Exception {
        tap(openLogin(), "tv_dialog_loginlayout_userregiest");
        clearReports();
        View page = page();
        // This tap switches the register page from the phone form to the account form, checked by
        // the account layout turning visible.
        tap(page, "tv_dialog_userregiest");
        assertEquals(View.VISIBLE, find(page, "ll_dialog_regiestlayout_userrgiest").getVisibility());
        type(page, "et_dialog_regiestlayout_input_account", "carol");
        // Name without password: the password toast is shown and nothing is recorded in heard, so
        // the later waitHeard(1) sees the success.
        tap(page, "btn_dialog_regiestlayout_regiest");
        assertToast("请输入密码");
        type(page, "et_dialog_regiestlayout_input_userpwd", "pw-carol");
        tap(page, "btn_dialog_regiestlayout_regiest");
        waitHeard(1);
        assertEquals("loginSuccess " + user("carol").slug + " " + UserSession.getAuthToken(), heard.get(0));
        assertEquals("pw-carol", user("carol").password);
        assertEquals(Collections.singletonList("REGISTER"), GDTAction.getActions());
        // Account registration also stores the name and password in UserSession's account cache.
        assertEquals("pw-carol", UserSession.getUserCacheList().getUserpwdInfo().get("carol"));
    }

    @Test
    public void guestTipsSavesScreenshotAndRegisters() throws Exception {
        View tips = openDialog();
        String account = text(tips, "et_dialog_ykregiest_input_account");
        String password = text(tips, "et_dialog_ykregiest_input_userpwd");
        // The proposed guest account is yk plus six digits, and the empty user list shows that it
        // is only proposed until the register button is tapped.
        assertTrue(account.matches("yk\\d{6}"));
        assertTrue(server.users().isEmpty());
        tap(tips, "btn_dialog_ykregiest_regiest");
        waitHeard(1);
        assertEquals("loginSuccess " + user(account).slug + " " + UserSession.getAuthToken(), heard.get(0));
        assertEquals(password, user(account).password);
        // The screenshot is written under external storage's Pictures directory: exactly one
        // non-empty .jpg is expected.
        File[] shots = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).listFiles();
        assertNotNull(shots);
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);
        // Polled because the saved-to-album toast can come after the register message is heard.
        waitFor(() -> ShadowToast.showedToast("已保存游客帐号至相册"));
        // After registering, the password field is expected to be masked.
        assertTrue(SdkTestBase.<EditText>find(tips, "et_dialog_ykregiest_input_userpwd").getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void guestTipsStillRegistersWhenScreenshotCannotBeSaved() throws Exception {
        // A plain file at the Pictures path blocks that directory from being created, so the
        // screenshot cannot be saved; registration must still succeed without the saved toast.
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.getParentFile().mkdirs();
        assertTrue(pictures.createNewFile());
        View tips = openDialog();
        tap(tips, "btn_dialog_ykregiest_regiest");
        waitHeard(1);
        assertTrue(heard.get(0).startsWith("loginSuccess"));
        assertFalse(ShadowToast.showedToast("已保存游客帐号至相册"));
        assertTrue(SdkTestBase.<EditText>find(tips, "et_dialog_ykregiest_input_userpwd").getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgotPasswordSendsResetCodeResetsAndReturnsToLogin() throws Exception {
        seedPhoneUser(TEL, "old-pw");
        tap(openLogin(), "tv_dialog_loginlayout_forgetpwd");
        View page = page();
        type(page, "et_dialog_forgetpwdlayout_input_phone", TEL);
        sendCode(page);
        // The reset page must request a reset code, not a login code.
        assertNull(server.smsCode(TEL, "login"));
        type(page, "et_dialog_forgetpwdlayout_input_smscode", server.smsCode(TEL, "reset"));
        type(page, "et_dialog_resetpwdlayout_input_newpwd", "new-pw");
        tap(page, "btn_dialog_resetpwdlayout_resetpwd");
        // The reset's reply comes later, so the server password is polled; afterwards page() must
        // be the login page, which find on its login button checks.
        waitFor(() -> "new-pw".equals(user(TEL).password));
        assertToast("密码重置成功");
        View login = page();
        find(login, "btn_dialog_loginlayout_login");
        type(login, "et_dialog_loginlayout_input_username", TEL);
        type(login, "et_dialog_loginlayout_inputpwd", "new-pw");
        tap(login, "btn_dialog_loginlayout_login");
        waitHeard(1);
        assertEquals("loginSuccess " + user(TEL).slug + " " + UserSession.getAuthToken(), heard.get(0));
    }

    @Test
    public void forgotPasswordRefusesEmptyCodeAndWrongCode() throws Exception {
        seedPhoneUser(TEL, "old-pw");
        tap(openLogin(), "tv_dialog_loginlayout_forgetpwd");
        View page = page();
        type(page, "et_dialog_forgetpwdlayout_input_phone", TEL);
        type(page, "et_dialog_resetpwdlayout_input_newpwd", "new-pw");
        tap(page, "btn_dialog_resetpwdlayout_resetpwd");
        assertToast("请输入验证码");
        type(page, "et_dialog_forgetpwdlayout_input_smscode", "000000");
        tap(page, "btn_dialog_resetpwdlayout_resetpwd");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("old-pw", user(TEL).password);
        // The same view object means a wrong code leaves the reset page showing.
        assertTrue(page == page());
    }

    /** Taps the page's code button; the server's answer starts the countdown. */
    private void sendCode(View page) {
        tap(page, "btn_getyzm");
        // The code-sent toast comes after the server's answer; only then is the button expected to
        // read 59 seconds and to be unclickable.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        Button button = find(page, "btn_getyzm");
        assertEquals("59秒", button.getText().toString());
        assertFalse(button.isClickable());
    }

    /** A fresh install: the dialog opens on the guest tips page once the server proposes an account. */
    private View openDialog() throws Exception {
        ClusterSdk.login(game);
        screen = launchStarted();
        // Guest-page readiness is checked by the register button on the current page, not just by
        // the dialog's view existing.
        waitFor(() -> dialog() != null && dialog().getView() != null
                && page().findViewById(CommonUtils.getWidgetRes("btn_dialog_ykregiest_regiest")) != null);
        return page();
    }

    private View openLogin() throws Exception {
        tap(openDialog(), "iv_dialog_ykregiest_back");
        return page();
    }

    private DialogFragment dialog() {
        // Drains the main looper so a just-started dialog fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag("AccountObtainDialog");
    }

    private View page() {
        ViewPager pager = find(dialog().getView(), "vp_dialog_account_obtain_content");
        return ((ViewListPagerAdapter) pager.getAdapter()).getViews().get(pager.getCurrentItem());
    }

    private void assertToast(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static String text(View page, String id) {
        return SdkTestBase.<EditText>find(page, id).getText().toString();
    }

    private void seedPhoneUser(String tel, String password) {
        // The register SMS must be sent first, because registerByTel takes the code the server
        // issued for "register"; each await blocks until its call succeeds.
        await(ResponeBean.class, back -> AccountApi.sendRegisterSms(tel, back));
        await(PhoneRegisterBean.class, back -> AccountApi.registerByTel(tel, server.smsCode(tel, "register"), password, back));
        // Blanks the authorization left after seeding, so the tested flow sets its own.
        UserSession.saveAuthorization("");
    }

    /**
     * Generic wait: success sets the flag that waitFor polls, and any error raises an
     * AssertionError with the server's message.
     */
    private <T> void await(Class<T> type, Consumer<JsonCallBack<T>> request) {
        AtomicBoolean done = new AtomicBoolean();
        request.accept(new JsonCallBack<T>(type) {
            public void onCallBackSuccess(T response) { done.set(true); }
            public void onCallBackError(String msg) { throw new AssertionError(msg); }
        });
        waitFor(done::get);
    }

    private BackendServer.User user(String name) {
        return server.users().stream().filter(u -> name.equals(u.name)).findFirst().get();
    }
}
