/*
 * Handles every touch on the float ball window. A press restores the icon, and a drag moves the
 * window under the finger and closes an open menu once the finger passes the touch slop. A release
 * snaps the ball to the nearer side edge, toggles the menu if the gesture was a tap, and restarts
 * the auto-dock timer. The listener reads and writes FloatBallWindow's package-private position
 * and menu fields directly.
 */
package com.dordadex.view.floatball;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class FloatBallTouchListener implements View.OnTouchListener {
    final FloatBallWindow floatBall;

    FloatBallTouchListener(FloatBallWindow floatBall) {
        this.floatBall = floatBall;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The latest raw position is stored on every event; ACTION_UP uses it as the release
        // point.
        floatBall.rawX = motionEvent.getRawX();
        floatBall.rawY = motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                floatBall.downRawX = motionEvent.getRawX();
                floatBall.downRawY = motionEvent.getRawY();
                // showIcon undoes the offset and half-transparent docked state before the drag
                // begins.
                floatBall.showIcon();
                break;
            case MotionEvent.ACTION_MOVE:
                // The window's top-left is the finger position minus half the ball. Near the top
                // or bottom, y is clamped so the ball stays on screen. For example, with ballSize
                // 138 and screenHeight 2000, a finger at y 1980 places the window at 1862.
                if (floatBall.rawY < floatBall.ballSize / 2)
                    floatBall.update((int) motionEvent.getRawX() - floatBall.ballSize / 2, 0);
                else if (floatBall.rawY > floatBall.screenHeight - floatBall.ballSize / 2)
                    floatBall.update((int) motionEvent.getRawX() - floatBall.ballSize / 2, floatBall.screenHeight - floatBall.ballSize);
                else
                    floatBall.update((int) motionEvent.getRawX() - floatBall.ballSize / 2, (int) motionEvent.getRawY() - floatBall.ballSize / 2);

                int x = (int) motionEvent.getRawX();
                int y = (int) motionEvent.getRawY();
                int dx = (int) (x - floatBall.downRawX);
                int dy = (int) (y - floatBall.downRawY);
                // A move still within the slop, or a move with no menu showing, consumes the event
                // without touching the menu.
                if (Math.abs(dx) < floatBall.touchSlop && Math.abs(dy) < floatBall.touchSlop
                        || !floatBall.menu.isShowing()) {
                    return true;
                }
                floatBall.menu.dismiss();
                // menuOpen is flipped rather than set; it is expected to be true while the menu
                // shows.
                floatBall.menuOpen = !floatBall.menuOpen;
                break;
            // On release, a point left of the screen's middle docks the ball at x 0, and any other
            // point docks it at screenWidth - ballSize. y is centred on the finger without the
            // clamping used during the drag.
            case MotionEvent.ACTION_UP:
                //判断在哪边
                if (floatBall.rawX < floatBall.screenWidth / 2) {
                    floatBall.onLeft = true;
                    floatBall.windowX = 0;
                } else {
                    floatBall.onLeft = false;
                    floatBall.windowX = floatBall.screenWidth - floatBall.ballSize;
                }
                floatBall.windowY = motionEvent.getRawY() - floatBall.ballSize / 2;
                floatBall.update((int) floatBall.windowX, (int) floatBall.windowY);

                floatBall.icon.setBackgroundColor(Color.TRANSPARENT);

                // The total travel from press to release decides whether this was a tap: under
                // touchSlop on both axes counts as a tap and toggles the menu.
                float dsX = floatBall.downRawX - floatBall.rawX;
                float dsY = floatBall.downRawY - floatBall.rawY;
                //判断是否是点击事件
                if (Math.abs(dsX) < floatBall.touchSlop && Math.abs(dsY) < floatBall.touchSlop) {
                    if (!floatBall.menuOpen) {
                        floatBall.showMenu();
                    } else {
                        floatBall.dismissMenu();
                        floatBall.icon.setBackgroundColor(Color.TRANSPARENT);
                    }
                    floatBall.menuOpen = !floatBall.menuOpen;
                }

                // Removing any pending message 0 before posting a new one keeps a single auto-dock
                // chain, which first fires 3.5 seconds after release.
                floatBall.handler.removeMessages(0);
                floatBall.hideMessage = floatBall.handler.obtainMessage();
                floatBall.hideMessage.what = 0;
                floatBall.hideMessage.arg1 = (int) floatBall.windowX;
                floatBall.hideMessage.arg2 = (int) floatBall.windowY;
                floatBall.handler.sendMessageDelayed(floatBall.hideMessage, 3500);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                // setOutsideTouchable(true) delivers touches outside the ball here; they close the
                // menu and force menuOpen to false.
                floatBall.dismissMenu();
                floatBall.menuOpen = false;
                break;
        }
        // Returning true consumes every event, so the popup does none of its default touch
        // handling.
        return true;
    }
}
