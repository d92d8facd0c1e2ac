/*
 * Converts dp to pixels using the system display density. Also holds one static reference to the
 * current activity, which FloatBallWindow reads to build itself and to find its anchor.
 */
package com.dordadex.view.floatball;

import android.app.Activity;
import android.content.res.Resources;

public class DisplayUtils {
    private static Activity currentActivity;

    public static int dpToPx(int dpValue) { //dp换成px
        //把dpValue换成px
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 50dp at density 2.75 gives 137.5 +
        // 0.5 = 138px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Activity getCurrentActivity() { // 全局获得当前activity
        return currentActivity;
    }

    /**
     * This must be set before FloatBallWindow.getInstance is first called, because the singleton
     * is built from this activity.
     */
    public static void setCurrentActivity(Activity currentActivity) { // 全局设置activity
        DisplayUtils.currentActivity = currentActivity;
    }
}
