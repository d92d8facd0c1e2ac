/*
 * Checks the state that ClusterSdk.init and uploadDeviceInfo leave behind: the stored game id,
 * OkGo's common headers and settings, the DordaDex engine's application, the default crash handler
 * and the GDT action set id. It also checks the one-time activation request and the device ids
 * carried in the Info header. That header is URL-encoded JSON, so the tests decode it and look
 * into it by substring. MdidSdkHelper ids and TeaAgent events are static, so each test first
 * resets both.
 */
package com.cybefen.clustersdk;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.cybefen.clustersdk.utils.CrashHandler;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.utils.DeviceUtils;
import com.dordadex.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.applog.TeaAgent;

import org.junit.Before;
import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SetupTest extends SdkTestBase {

    @Before
    public void reset() {
        // Without this reset, ids and events left by earlier tests would leak into this test's
        // header and event checks.
        MdidSdkHelper.setIds(null, null, null);
        TeaAgent.getEvents().clear();
    }

    private static String header(String name) {
        return OkGo.getInstance().getCommonHeaders().headersMap.get(name);
    }

    private static String info() {
        // Info is stored URL-encoded, so it is decoded as UTF-8 before being matched against JSON
        // fragments.
        return URLDecoder.decode(header("Info"), StandardCharsets.UTF_8);
    }

    @Test
    public void initStoresGameAndSetsUpClientEngineCrashHandlerAndGdt() {
        assertEquals(GAME_ID, SPUtils.getString(app, "game_id"));
        Map<String, String> headers = OkGo.getInstance().getCommonHeaders().headersMap;
        assertEquals("application/json", headers.get("Accept"));
        assertEquals("", headers.get("Authorization"));
        assertTrue(info(), info().contains("\"model\":\"" + android.os.Build.MODEL + "\""));
        // reset set no device ids, so the header must carry no oaid field.
        assertFalse(info().contains("oaid"));
        assertSame(app, OkGo.getInstance().getContext());
        assertEquals(0, OkGo.getInstance().getRetryCount());
        assertSame(app, DordaDexEngine.getEngineInstance().getMyapplication());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("1108888", GDTAction.getUserActionSetId());
    }

    @Test
    public void activationIsSentOnceAndRemembered() {
        ClusterSdk.uploadDeviceInfo(game);
        // The Activation flag in SPUtils becomes true once the activation request completes;
        // waiting on it lets the server count be checked.
        waitFor(() -> SPUtils.getBoolean(app, "Activation"));
        assertEquals(1, server.activations());
        assertFalse(info().contains("oaid"));

        ClusterSdk.uploadDeviceInfo(game);
        // About one second of real time, with the looper pumped, gives a second request time to
        // reach the server. The count must still be one, because the stored flag blocks another
        // upload.
        idleOneSecond();
        assertEquals(1, server.activations());
    }

    @Test
    public void deviceIdsGoIntoInfoHeaderBeforeActivation() {
        // The header checks run right after the call, with no wait, so the ids must be in the Info
        // header before the activation request finishes. The same JSON is also stored under
        // KEY_ANDROID_Q_HEADER.
        MdidSdkHelper.setIds("oaid-1", "aaid-2", "vaid-3");
        ClusterSdk.uploadDeviceInfo(game);
        assertTrue(info(), info().contains("\"oaid\":\"oaid-1\""));
        assertTrue(info().contains("\"aaid\":\"aaid-2\"") && info().contains("\"vaid\":\"vaid-3\""));
        assertTrue(SPUtils.getString(app, "KEY_ANDROID_Q_HEADER").contains("oaid-1"));
        waitFor(() -> SPUtils.getBoolean(app, "Activation"));
        assertEquals(1, server.activations());
    }

    @Test
    public void toutiaoSetUpOnActivationUploadAndFollowsTheGame() {
        ClusterSdk.uploadDeviceInfo(game);
        assertEquals(Arrays.asList("init", "setUserUniqueID " + DeviceUtils.getUniqueId(app)), TeaAgent.getEvents());
        assertEquals("cluster_game", TeaAgent.getConfig().getAppName());
        assertEquals(175001, TeaAgent.getConfig().getAid());

        ClusterSdk.onResume(game);
        ClusterSdk.onPause(game);
        // The upload already logged init and setUserUniqueID, so onResume and onPause must land at
        // indexes 2 and 3.
        assertEquals(Arrays.asList("onResume", "onPause"), TeaAgent.getEvents().subList(2, 4));
        waitFor(() -> SPUtils.getBoolean(app, "Activation"));
    }

    private void idleOneSecond() {
        // Uses waitFor with a condition that depends only on time, so it pumps the main looper for
        // about one second.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
