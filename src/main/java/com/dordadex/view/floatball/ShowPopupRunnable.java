/*
 * Runs once it is posted to the decor view. It shows the float ball at the position the engine
 * remembers, restores its side, and installs an ItemClickHandler as the menu listener.
 */
package com.dordadex.view.floatball;

import android.view.Gravity;
import android.view.View;

import com.dordadex.engine.DordaDexEngine;

class ShowPopupRunnable implements Runnable {
    final FloatBallWindow floatBall;
    final View anchor;

    ShowPopupRunnable(FloatBallWindow floatBall, View anchor) {
        this.floatBall = floatBall;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        // With NO_GRAVITY, the stored x and y are taken from the top-left corner.
        floatBall.showAtLocation(anchor, Gravity.NO_GRAVITY, DordaDexEngine.getEngineInstance().getFloatpopShowX(), DordaDexEngine.getEngineInstance().getFloatpopShowY());//不居中
        // onLeft is restored so that dockToEdge and showMenu pick the same edge as before.
        floatBall.onLeft = DordaDexEngine.getEngineInstance().isShowLeft();

        // Each show installs a new ItemClickHandler, replacing the previous one.
        floatBall.setOnMenuSelectedListener(new ItemClickHandler(this));
    }
}
