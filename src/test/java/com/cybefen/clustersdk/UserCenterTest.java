/*
 * Drives the user center dialog that opens from the float ball. The tests cover showing the
 * account name, changing the password, binding a phone and changing the bound phone with SMS
 * codes, and logging out. FloatBallTest prepares the ball before each test and closes it after.
 * open() starts the center for a user with either a name or a phone and keeps the UserCenterDialog
 * fragment's root view, which find, type and tap work on. Results are checked on the server's user
 * record, on UserSession and through toasts, which are awaited by their exact text.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dordadex.account.UserSession;
import com.dordadex.view.floatball.FloatBallWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends SdkTestBase {
    static final String TEL = "13800000001";
    static final String NEW_TEL = "13900000002";
    /**
     * Set by open(), so each test calls open before touching views.
     */
    Activity center;
    View root;

    @Before
    public void resetBall() throws Exception {
        FloatBallTest.prepareBall(game);
    }

    @After
    public void closeBall() {
        FloatBallTest.closeBall();
    }

    private void open(String name, String tel) throws Exception {
        center = FloatBallTest.openFromBall(this, name, tel, 0);
        root = ((DialogFragment) center.getFragmentManager().findFragmentByTag("UserCenterDialog")).getView();
    }

    private void waitToast(String text) {
        // Only the latest toast is compared, so this waits until the most recent toast has exactly
        // this text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void sendCode(String button, String tel, String purpose) {
        // The code button sits inside a named container: find locates the container, then clicks
        // its btn_getyzm child. The wait ends once the server has recorded a code for this phone
        // and purpose and the sent toast has appeared.
        find(find(root, button), "btn_getyzm").performClick();
        waitFor(() -> server.smsCode(tel, purpose) != null);
        waitToast("验证码已发送");
    }

    @Test
    public void showsNameAndChangesPassword() throws Exception {
        open(null, TEL);
        // The user was opened with a phone and no name, so the username field shows the phone.
        assertEquals(TEL, ((TextView) find(root, "et_dialog_usercenterlayout_input_username")).getText().toString());
        // Two seconds of looper time pass with no alert dialog, because a user who already has a
        // phone gets no bind reminder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(root, "et_dialog_usercenterlayout_input_modifpwd");
        // The first try uses a wrong old password, so the error toast appears. The same form is
        // then resubmitted with FloatBallTest.PASSWORD.
        type(root, "et_dialog_modifpwdlayout_input_oldpwd", "wrong");
        type(root, "et_dialog_modifpwdlayout_input_newpwd", "newpw1");
        type(root, "et_dialog_resetpwdlayout_input_newpwdagin", "newpw1");
        tap(root, "btn_dialog_modifpwdlayout_update");
        waitToast("原密码错误");
        type(root, "et_dialog_modifpwdlayout_input_oldpwd", FloatBallTest.PASSWORD);
        tap(root, "btn_dialog_modifpwdlayout_update");
        waitToast("修改密码成功,下次用密码登录吧");
        // The server holds one user, so iterator().next() is the account that changed its
        // password.
        assertEquals("newpw1", server.users().iterator().next().password);
        assertEquals("newpw1", UserSession.getPassword());
        assertTrue(center.isFinishing());
    }

    @Test
    public void remindsToBindAPhoneThenBindsItWithCode() throws Exception {
        open("bob", null);
        // With no bound phone, tapping change password gives a toast and, after one second of
        // looper time, a reminder dialog. Confirming the dialog closes it, and the bind form is
        // then filled within root.
        tap(root, "et_dialog_usercenterlayout_input_modifpwd");
        waitToast("请您先绑定手机后修改");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isShowing());
        type(root, "et_dialog_bindphonelayout_input_phone", TEL);
        sendCode("gbv_dialog_bindphonelayout_getsmscode", TEL, "bind");
        // "1" is not the code the server issued, so binding fails first; the server's own code
        // from smsCode is used next.
        type(root, "et_dialog_bindphonelayout_input_smscode", "1");
        tap(root, "btn_dialog_bindphonelayout_bindphone");
        waitToast("验证码错误");
        type(root, "et_dialog_bindphonelayout_input_smscode", server.smsCode(TEL, "bind"));
        tap(root, "btn_dialog_bindphonelayout_bindphone");
        waitToast("绑定成功");
        assertEquals(TEL, server.users().iterator().next().tel);
        assertEquals(TEL, UserSession.getPhone());
        assertTrue(center.isFinishing());
    }

    @Test
    public void changesBoundPhoneWithOldAndNewCodes() throws Exception {
        open(null, TEL);
        tap(root, "et_dialog_usercenterlayout_input_bindphone");
        // Changing the phone needs two codes. Purpose "old" goes to the current number. Confirming
        // before a new number is typed yields the new-number prompt toast. Purpose "new" then goes
        // to NEW_TEL.
        sendCode("gbv_dialog_bind_phone_layout_get_old_phone_smscode", TEL, "old");
        type(root, "et_dialog_bind_phone_layout_input_old_phone_smscode", server.smsCode(TEL, "old"));
        tap(root, "btn_dialog_bind_new_phone_layout_confirm");
        waitToast("请输入新手机号");
        type(root, "et_dialog_bind_new_phone_layout_input_phone", NEW_TEL);
        sendCode("gbv_dialog_bind_phone_layout_get_new_phone_smscode", NEW_TEL, "new");
        type(root, "et_dialog_bind_phone_layout_input_new_phone_smscode", server.smsCode(NEW_TEL, "new"));
        tap(root, "btn_dialog_bind_new_phone_layout_confirm");
        waitToast("手机号修改成功");
        assertEquals(NEW_TEL, server.users().iterator().next().tel);
        assertEquals(NEW_TEL, UserSession.getPhone());
    }

    @Test
    public void logOutEndsSessionClosesCenterAndBall() throws Exception {
        open("bob", null);
        tap(root, "et_dialog_usercenterlayout_input_logout");
        // heard is expected to hold one entry from opening the center, so the logout callback is
        // checked at index 1, with isSwitch true.
        waitHeard(2);
        assertEquals("logout true", heard.get(1));
        waitToast("账号注销成功");
        assertTrue(center.isFinishing());
        assertFalse(UserSession.isLoggedIn());
        assertFalse(FloatBallWindow.getInstance().isShowing());
    }
}
