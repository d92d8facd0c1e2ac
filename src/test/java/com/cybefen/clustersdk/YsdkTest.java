/*
 * Robolectric tests of ClusterSdk's login flow for the YSDK game app: showing the login panel,
 * asking for READ_PHONE_STATE, YSDK QQ/WX login, remembered logins, back-key dismissal, server
 * refusal and lifecycle forwarding. Each test reads three records: the YSDKApi call list, the
 * GDTAction action list and the heard messages the game receives. resetYsdk empties the first two
 * before every test, so each test sees only its own calls. Expected login messages are built from
 * the server's user list through loginOf.
 */
package com.cybefen.clustersdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(application = YsdkTest.YsdkGameApp.class)
public class YsdkTest extends SdkTestBase {

    /** A game built for the YSDK channel: only its package name differs. */
    public static class YsdkGameApp extends Application {
        @Override
        public String getPackageName() {
            return "com.cybefen.tencent.game";
        }
    }

    @Before
    public void resetYsdk() {
        // Logging out before clearing keeps any record of this logout out of the call list that
        // each test checks.
        YSDKApi.logout();
        YSDKApi.getCalls().clear();
        GDTAction.getActions().clear();
    }

    /**
     * Opens the panel through ClusterSdk.login and returns the activity's content view, so buttons
     * are found inside whatever the panel added.
     */
    private View showPanel() {
        ClusterSdk.login(game);
        return game.findViewById(android.R.id.content);
    }

    /**
     * Expected prefix of a success message, "loginSuccess SLUG " with the token following. An
     * unknown name returns "no user NAME", which matches no heard message, so the assertion fails
     * with readable text.
     */
    private String loginOf(String name) {
        for (BackendServer.User user : server.users()) {
            if (user.name.equals(name)) {
                return "loginSuccess " + user.slug + " ";
            }
        }
        return "no user " + name;
    }

    @Test
    public void qqLoginFromPanelAfterPermissionReachesGame() throws Exception {
        View content = showPanel();
        content.findViewById(R.id.btnQQ).performClick();
        // Without the permission, clicking QQ starts PermissionActivity instead of logging in, and
        // the request must name only READ_PHONE_STATE.
        PermissionActivity asking = launchStarted();
        String[] perms = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(perms));
        // The grant is delivered by calling onRequestPermissionsResult directly with request code
        // 111.
        asking.onRequestPermissionsResult(111, perms, new int[]{PackageManager.PERMISSION_GRANTED});

        waitHeard(1);
        assertEquals(Arrays.asList("login QQ"), YSDKApi.getCalls());
        // A successful login leaves a non-empty Authorization token in the "dordadex_sdk"
        // preferences, and that token ends the heard message.
        String token = app.getSharedPreferences("dordadex_sdk", 0).getString("Authorization", "");
        assertTrue(token.length() > 0);
        assertEquals(loginOf("qq_open_id") + token, heard.get(0));
        assertNull(content.findViewById(R.id.btnQQ));
        assertEquals(Collections.singletonList("REGISTER"), GDTAction.getActions());
    }

    @Test
    public void savedLoginSkipsPanelUntilLogoutAndRegistersOnce() {
        // Granting in advance means the click goes straight to YSDK, so no activity is started.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        showPanel().findViewById(R.id.btnWx).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        waitHeard(1);

        ClusterSdk.login(game);
        waitHeard(2);
        // The second login asks YSDK for queryUserInfo instead of logging in again, and shows no
        // panel.
        assertEquals(Arrays.asList("login WX", "queryUserInfo WX"), YSDKApi.getCalls());
        assertNull(game.findViewById(R.id.btnWx));
        assertTrue(heard.get(1).startsWith(loginOf("wx_open_id")));
        assertEquals(1, server.users().size());

        ClusterSdk.logout(game);
        showPanel().findViewById(R.id.btnQQ).performClick();
        waitHeard(3);
        assertTrue(heard.get(2).startsWith(loginOf("qq_open_id")));
        // Only one REGISTER action is recorded, even after a second account logs in following the
        // logout.
        assertEquals(Collections.singletonList("REGISTER"), GDTAction.getActions());
    }

    @Test
    public void secondLoginAddsNoSecondPanelAndBackClosesIt() {
        ViewGroup content = (ViewGroup) showPanel();
        int children = content.getChildCount();
        ClusterSdk.login(game);
        // A login while the panel is showing adds no second copy to the content view.
        assertEquals(children, content.getChildCount());
        // Runs posted main-looper work before the key events, so they reach a settled panel.
        shadowOf(Looper.getMainLooper()).idle();

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(content.findViewById(R.id.btnQQ));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The panel closes on the key-up, not the key-down. Closing it removes exactly one child
        // and triggers no login.
        assertNull(content.findViewById(R.id.btnQQ));
        assertEquals(children - 1, content.getChildCount());
        assertTrue(heard.isEmpty());
        assertTrue(YSDKApi.getCalls().isEmpty());

        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        ClusterSdk.login(game);
        // Logging in from a second activity moves the panel there and leaves none in the game's
        // content.
        ClusterSdk.login(again);
        assertNotNull(again.findViewById(R.id.btnQQ));
        assertNull(content.findViewById(R.id.btnQQ));
    }

    @Test
    public void refusedServerLoginFailsTheLogin() {
        server.blockYsdkLogin("qq_open_id");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        showPanel().findViewById(R.id.btnQQ).performClick();
        waitHeard(1);
        // The toast is shown through the main looper, so it must run before the toast text is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loginFail"), heard);
        assertEquals("该账号已被封禁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleCallsReachYsdk() {
        ClusterSdk.onCreate(game);
        ClusterSdk.onRestart(game);
        ClusterSdk.onResume(game);
        ClusterSdk.handleIntent(new Intent());
        ClusterSdk.onActivityResult(1, Activity.RESULT_OK, null);
        ClusterSdk.onPause(game);
        ClusterSdk.onStop(game);
        ClusterSdk.onDestroy(game);
        // Each lifecycle call reaches YSDK once, in the order it was made.
        assertEquals(Arrays.asList("onCreate", "onRestart", "onResume", "handleIntent", "onActivityResult",
                "onPause", "onStop", "onDestroy"), YSDKApi.getCalls());
    }
}
