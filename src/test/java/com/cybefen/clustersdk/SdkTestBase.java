/*
 * Base for the SDK's Robolectric tests. Before each test it starts a BackendServer for GAME_ID and
 * inits ClusterSdk with the application, game id and key. It then builds a plain Activity to act
 * as the game and registers a GameListener that appends each callback to heard as a short string.
 * Subclasses drive the SDK and then call waitFor or waitHeard to pump the main looper until
 * answers arrive. launchStarted brings up activities the SDK asked for, and find, type and tap
 * work the SDK's views by resource name.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.listener.GameListener;
import com.dordadex.utils.CommonUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's side of a test: starts the stand-in server, sets the SDK up as a game does and
 * records what the game hears.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String GAME_ID = "1001";
    protected static final String GAME_KEY = "game-key";

    protected BackendServer server;
    protected Application app;
    protected Activity game;
    /** What the game heard, in order: "loginSuccess slug token", "loginFail", "logout true", "paySuccess 1", "payFail msg". */
    protected final List<String> heard = new ArrayList<>();

    /**
     * Each callback only appends to heard, so tests can assert on the exact sequence in which the
     * main looper delivered them.
     */
    protected final GameListener listener = new GameListener() {
        @Override
        public void loginSuccess(LoginResultBean.DataBean data) {
            heard.add("loginSuccess " + data.getSlug() + " " + data.getToken());
        }

        @Override
        public void loginFail() {
            heard.add("loginFail");
        }

        @Override
        public void logoutCallback(boolean isSwitch) {
            heard.add("logout " + isSwitch);
        }

        @Override
        public void paySuccess(PayInfo payInfo) {
            heard.add("paySuccess " + payInfo.payState);
        }

        @Override
        public void payFail(String msg) {
            heard.add("payFail " + msg);
        }
    };

    @Before
    public void startGame() throws Exception {
        // The server starts before init, and the activity exists before initListener, which takes
        // it as the game. JUnit 4 runs this superclass @Before before any @Before in a subclass,
        // so subclass setup sees an initialised SDK.
        server = BackendServer.start(GAME_ID);
        app = RuntimeEnvironment.getApplication();
        ClusterSdk.init(app, GAME_ID, GAME_KEY);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ClusterSdk.initListener(game, listener);
    }

    /** Runs the main looper until the condition holds, as the SDK's answers arrive there. */
    protected void waitFor(BooleanSupplier condition) {
        // The deadline is 20 seconds of wall-clock time; when it passes, the test fails with
        // "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs the tasks the SDK posted to the main looper. The 10 ms sleep gives
            // network threads time to post more work before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void waitHeard(int count) {
        // Waits for at least count entries; more may arrive, so callers check the exact contents
        // separately.
        waitFor(() -> heard.size() >= count);
    }

    /** Launches the activity the SDK asked Android to start, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launchStarted() throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Android's own permission screen has no component here: the host doesn't launch it.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        // The class is loaded by name from the intent, so the cast to T is unchecked, and a wrong
        // T surfaces as a ClassCastException at the caller.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <V extends View> V find(View root, String id) {
        // Ids are resolved by name through CommonUtils.getWidgetRes, so tests use the SDK's layout
        // id names; a missing view fails with the id as the message.
        V view = root.findViewById(CommonUtils.getWidgetRes(id));
        assertNotNull(id, view);
        return view;
    }

    protected static void type(View root, String id, String text) {
        EditText input = find(root, id);
        input.setText(text);
    }

    protected static void tap(View root, String id) {
        find(root, id).performClick();
    }
}
