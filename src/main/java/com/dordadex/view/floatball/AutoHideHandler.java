/*
 * Drives the float ball's repeating auto-dock. Each message docks the ball at the screen edge
 * unless the menu is open, then schedules the next message 3 seconds later. The chain continues
 * until FloatBallWindow removes messages with what 0.
 */
package com.dordadex.view.floatball;

import android.os.Handler;
import android.os.Message;

class AutoHideHandler extends Handler {
    final FloatBallWindow floatBall;

    AutoHideHandler(FloatBallWindow floatBall) {
        this.floatBall = floatBall;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!floatBall.menuOpen)
            floatBall.dockToEdge();
        // hideMessage is replaced each time so that the window and the touch listener can cancel
        // the chain with removeMessages(0).
        floatBall.hideMessage = floatBall.handler.obtainMessage();
        floatBall.hideMessage.what = 0;
        floatBall.handler.sendMessageDelayed(floatBall.hideMessage, 3000);
    }
}
