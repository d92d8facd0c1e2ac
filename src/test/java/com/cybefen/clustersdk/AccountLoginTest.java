/*
 * Robolectric tests of the SDK's account login dialog. Each test seeds users through AccountApi
 * and drives the dialog by typing into and tapping widgets found by resource name. It then checks
 * the messages recorded in heard, the latest toast, whether the launched screen is finishing, and
 * what UserSession keeps. openLogin starts ClusterSdk.login, launches the started activity and
 * waits for the AccountObtainDialog fragment's view; when no username is saved, it first steps
 * back from the guest tips page. page() then reads the visible page from the dialog's ViewPager
 * through ViewListPagerAdapter.getViews.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dordadex.account.UserSession;
import com.dordadex.api.AccountApi;
import com.dordadex.http.bean.RegiestBackBean;
import com.dordadex.http.bean.UserNameCatchBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.view.viewpager.ViewListPagerAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountLoginTest extends SdkTestBase {
    /**
     * The activity from the latest launch; dialog() looks the fragment up on it, so it must be set
     * before dialog() or page() is called.
     */
    private Activity screen;

    @Test
    public void accountLoginTellsGameAndSavesSession() throws Exception {
        seedUser("alice", "pw-alice");
        login("alice", "pw-alice");
        // The expected message is built from the server's slug for the user and the token
        // UserSession holds after login, so it must be built after the login finishes.
        assertEquals("loginSuccess " + user("alice").slug + " " + UserSession.getAuthToken(), heard.get(0));
        assertFalse(UserSession.getAuthToken().isEmpty());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(UserSession.isLoggedIn());
        assertEquals("alice", UserSession.getUsername());
    }

    @Test
    public void emptyFieldOrWrongPasswordFailsAndKeepsDialog() throws Exception {
        seedUser("alice", "pw-alice");
        View page = openLogin();
        type(page, "et_dialog_loginlayout_input_username", "alice");
        // Only the name is typed, so the password field is empty: the empty-field toast and one
        // loginFail are expected, and idle() drains the main looper before the toast is read.
        tap(page, "btn_dialog_loginlayout_login");
        idle();
        assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("loginFail"), heard);
        type(page, "et_dialog_loginlayout_inputpwd", "wrong");
        tap(page, "btn_dialog_loginlayout_login");
        // Waits for a second message because this refusal, unlike the empty-field one, depends on
        // the server's answer to a real password check.
        waitHeard(2);
        idle();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("loginFail", heard.get(1));
        assertFalse(screen.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void savedSessionLogsInWithoutDialog() throws Exception {
        seedUser("alice", "pw-alice");
        login("alice", "pw-alice");
        String first = UserSession.getAuthToken();
        // A second login while the first session is saved: the test expects a fresh token and no
        // AccountObtainDialog fragment on the new activity.
        ClusterSdk.login(game);
        Activity again = launchStarted();
        waitHeard(2);
        assertEquals("loginSuccess " + user("alice").slug + " " + UserSession.getAuthToken(), heard.get(1));
        assertNotEquals(first, UserSession.getAuthToken());
        assertNull(again.getFragmentManager().findFragmentByTag("AccountObtainDialog"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusedAutoLoginOpensLoginPageWithSavedName() throws Exception {
        seedUser("alice", "pw-alice");
        login("alice", "pw-alice");
        // Changing the password on the server makes the saved credentials fail, so the login page
        // must open with the saved name filled and heard must stay at one message.
        user("alice").password = "changed-elsewhere";
        ClusterSdk.login(game);
        screen = launchStarted();
        waitFor(() -> dialog() != null && dialog().getView() != null);
        assertEquals("alice", text(page(), "et_dialog_loginlayout_input_username"));
        assertEquals(1, heard.size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pickingSavedNameFillsNameAndPassword() throws Exception {
        seedUser("alice", "pw-alice");
        // bob is saved last, so the newest name is expected in the name field and first in the
        // dropdown list.
        UserSession.saveAccountCache("alice", "pw-alice");
        UserSession.saveAccountCache("bob", "pw-bob");
        View page = openLogin();
        assertEquals("bob", text(page, "et_dialog_loginlayout_input_username"));
        tap(page, "iv_dialog_loginlayout_more_userinfocatch");
        ListView list = find(page, "lv_dialog_loginlayout_more_userinfocatch");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("bob", list.getAdapter().getItem(0));
        assertEquals("alice", list.getAdapter().getItem(1));
        // Position 1 is alice, the second item; picking it must hide the list and fill alice's
        // saved password.
        list.performItemClick(null, 1, 1);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("pw-alice", text(page, "et_dialog_loginlayout_inputpwd"));
        tap(page, "btn_dialog_loginlayout_login");
        waitHeard(1);
        assertEquals("loginSuccess " + user("alice").slug + " " + UserSession.getAuthToken(), heard.get(0));
    }

    @Test
    public void keepsThreeNewestNamesWithoutDuplicates() {
        // Saving a, b, c, d and then c again: three names are kept, newest first, so c moves to
        // the front with its new password and a is dropped, giving [c, d, b].
        for (String name : new String[]{"a", "b", "c", "d"}) {
            UserSession.saveAccountCache(name, "pw-" + name);
        }
        UserSession.saveAccountCache("c", "new-pw-c");
        UserNameCatchBean cache = UserSession.getUserCacheList();
        assertEquals(Arrays.asList("c", "d", "b"), cache.getUsernameInfo());
        assertEquals(3, cache.getUserpwdInfo().size());
        assertEquals("pw-b", cache.getUserpwdInfo().get("b"));
        assertEquals("new-pw-c", cache.getUserpwdInfo().get("c"));
        assertEquals("c", UserSession.getUsername());
    }

    /**
     * Waits for one more message than already recorded, so the helper also works after an earlier
     * login in the same test.
     */
    private void login(String name, String password) throws Exception {
        View page = openLogin();
        type(page, "et_dialog_loginlayout_input_username", name);
        type(page, "et_dialog_loginlayout_inputpwd", password);
        tap(page, "btn_dialog_loginlayout_login");
        waitHeard(heard.size() + 1);
        idle();
    }

    /** Opens the SDK's login page; a fresh install first shows the guest tips page, left by its back button. */
    private View openLogin() throws Exception {
        ClusterSdk.login(game);
        screen = launchStarted();
        waitFor(() -> dialog() != null && dialog().getView() != null);
        // An empty saved username marks a fresh install; the tips page is awaited by its register
        // button before its back button is tapped.
        if (UserSession.getUsername().isEmpty()) {
            waitFor(() -> page().findViewById(com.dordadex.utils.CommonUtils.getWidgetRes("btn_dialog_ykregiest_regiest")) != null);
            tap(page(), "iv_dialog_ykregiest_back");
        }
        return page();
    }

    private DialogFragment dialog() {
        idle();
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag("AccountObtainDialog");
    }

    private View page() {
        android.support.v4.view.ViewPager pager = find(dialog().getView(), "vp_dialog_account_obtain_content");
        // The adapter's list is indexed by the pager's current item to get the visible page's
        // view.
        return ((ViewListPagerAdapter) pager.getAdapter()).getViews().get(pager.getCurrentItem());
    }

    private void seedUser(String name, String password) {
        AtomicBoolean done = new AtomicBoolean();
        AccountApi.registerUser(name, password, new JsonCallBack<RegiestBackBean>(RegiestBackBean.class) {
            public void onCallBackSuccess(RegiestBackBean response) { done.set(true); }
            public void onCallBackError(String msg) { throw new AssertionError(msg); }
        });
        // Registration answers asynchronously; waitFor blocks until the success callback, and the
        // error callback raises an AssertionError.
        waitFor(done::get);
        // Blanks the saved authorization after seeding, so the test's later login is the one that
        // sets a token.
        UserSession.saveAuthorization("");
    }

    private BackendServer.User user(String name) {
        // get() throws NoSuchElementException if no server user has that name.
        return server.users().stream().filter(u -> name.equals(u.name)).findFirst().get();
    }

    private static String text(View page, String id) {
        return SdkTestBase.<EditText>find(page, id).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
