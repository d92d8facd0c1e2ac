/*
 * Activity that requests the permissions listed in its launch intent and, once the user answers,
 * runs every callback in the static map, then clears the map and closes. All queued callbacks run
 * together, whatever key queued them. They run only when every listed permission was granted or
 * the intent asked to call anyway. Below Android M it finishes at once, without running or
 * clearing the callbacks.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

public class PermissionActivity extends Activity {
    public static final String PERMISSIONS_KEY = "PERMISSIONS";
    public static final String KEY_CALL_WITHOUT_PERMISSION="key_call";
    private static final int RC = 111;
    /**
     * Shared across launches: entries build up until a permission result arrives, and then the
     * whole map is replaced.
     */
    public static SparseArray<Function> callbacks = new SparseArray<>();
    private List<String> permissionList;
    private boolean callWithoutPermission=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        callWithoutPermission=intent.getBooleanExtra(KEY_CALL_WITHOUT_PERMISSION,false);
        permissionList = intent.getStringArrayListExtra(PERMISSIONS_KEY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The intent must carry PERMISSIONS_KEY, or toArray has no list to work on.
            requestPermissions(permissionList.toArray(new String[0]), RC);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != permissionList && !permissionList.isEmpty()) {
            if (requestCode == RC) {
                // Example: with two permissions and one granted, authCount is 1, so callbacks run
                // only if callWithoutPermission is true.
                int authCount = 0;
                // An interrupted request delivers empty results
                for (int i = 0; i < permissionList.size() && i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        authCount++;
                    }
                }
                if (authCount == permissionList.size()||callWithoutPermission) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(callbacks.keyAt(i)).fun();
                    }
                }
            }
        }
        // Reset even when the request code differs or nothing ran, so a denied request discards
        // the queued callbacks.
        callbacks = new SparseArray<>();
        finish();
    }
}
