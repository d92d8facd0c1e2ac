/*
 * Resets the float ball icon's background to transparent whenever the menu popup is dismissed,
 * whether by code or by the system.
 */
package com.dordadex.view.floatball;

import android.graphics.Color;
import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final FloatBallWindow floatBall;

    DismissListener(FloatBallWindow floatBall) {
        this.floatBall = floatBall;
    }

    @Override
    public void onDismiss() {
        floatBall.icon.setBackgroundColor(Color.TRANSPARENT);
    }
}
