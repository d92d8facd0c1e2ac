/*
 * Checks ClusterSdk.checkAndRequestPermission for READ_PHONE_STATE. When the permission is
 * granted, the callback runs at once. Otherwise the SDK starts a PermissionActivity whose result
 * decides which queued callbacks run. Each test starts with the permission denied and the static
 * callback map emptied, so requests queue under their keys. answer() then builds the started
 * activity, checks that it asked for the phone permission and feeds it the given results.
 */
package com.cybefen.clustersdk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionTest extends SdkTestBase {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * Names of the callbacks that ran, in order, compared against what each permission outcome
     * should allow.
     */
    private final List<String> ran = new ArrayList<>();

    @Before
    public void denyPhoneState() {
        // PermissionActivity.callbacks is static and outlives a test, so it is replaced here;
        // otherwise callbacks queued by an earlier test would run or be counted.
        PermissionActivity.callbacks = new SparseArray<>();
        shadowOf(app).denyPermissions(PHONE);
    }

    private void request(String name, boolean callWithoutPermission, int key) {
        ClusterSdk.checkAndRequestPermission(game, () -> ran.add(name), callWithoutPermission, key);
    }

    /** Launches the PermissionActivity the SDK started (past Android's own permission screen) and answers it. */
    private PermissionActivity answer(int... results) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{PHONE}, asked.requestedPermissions);
        // An empty results array, as passed by refusedOrInterruptedRequestRunsNothingAndDropsAll,
        // stands for an interrupted request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void grantedPermissionRunsAtOnceWithoutAsking() {
        shadowOf(app).grantPermissions(PHONE);
        request("login", false, 1);
        assertEquals(List.of("login"), ran);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void grantingRunsEveryPendingCallbackOnce() throws Exception {
        request("qq", false, 1);
        request("wx", false, 2);
        assertTrue(ran.isEmpty());
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("qq", "wx"), ran);
        // A second grant finds nothing pending, so ran stays at two: each queued callback runs
        // once.
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(2, ran.size());
    }

    @Test
    public void refusedOrInterruptedRequestRunsNothingAndDropsAll() throws Exception {
        request("qq", false, 1);
        answer(PackageManager.PERMISSION_DENIED);
        // After the denial dropped "qq", "wx" queues under a new key, and the empty answer drops
        // it too, leaving the static map empty.
        request("wx", false, 2);
        answer();
        assertTrue(ran.isEmpty());
        assertEquals(0, PermissionActivity.callbacks.size());
    }

    @Test
    public void callWithoutPermissionRunsEvenWhenRefused() throws Exception {
        // With callWithoutPermission true, the callback is expected to run even though the request
        // is denied.
        request("qq", true, 1);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("qq"), ran);
    }
}
