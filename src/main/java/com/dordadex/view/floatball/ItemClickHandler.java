/*
 * Maps the menu indices to engine actions: 0 calls startUserCenter, 1 calls activeCenter and 2
 * calls customService. Each first closes the menu and flips menuOpen. Any other index is ignored.
 */
package com.dordadex.view.floatball;

import com.dordadex.engine.DordaDexEngine;

class ItemClickHandler implements FloatBallWindow.OnMenuSelectedListener {
    final ShowPopupRunnable showRunnable;

    ItemClickHandler(ShowPopupRunnable showRunnable) {
        this.showRunnable = showRunnable;
    }

    @Override
    public void onMenuSelected(int index) {
        if (index == 0) {
            showRunnable.floatBall.dismissMenu();
            // A menu item can only be tapped while the menu is open, so flipping menuOpen here
            // sets it to false.
            showRunnable.floatBall.menuOpen = !showRunnable.floatBall.menuOpen;
            DordaDexEngine.getEngineInstance().startUserCenter();
        } else
        if (index == 1){
            showRunnable.floatBall.dismissMenu();
            showRunnable.floatBall.menuOpen = !showRunnable.floatBall.menuOpen;
            DordaDexEngine.getEngineInstance().activeCenter();
        } else {
            if (index == 2){
                showRunnable.floatBall.dismissMenu();
                showRunnable.floatBall.menuOpen = !showRunnable.floatBall.menuOpen;
                DordaDexEngine.getEngineInstance().customService();
            }
        }
    }
}
