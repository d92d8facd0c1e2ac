package com.dordadex.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class HasNotchInScreen {

    /**
     * Whether the display has a cutout. The system reports cutouts from Android P on; before that
     * this is false. On P the activity's window must be attached for its cutout to be known.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
