/*
 * Ticks a GetYzmButtonView countdown once per second on that view's handler. Each tick writes the
 * remaining seconds to the button, and the zero tick shows the resend label instead and stops.
 */
package com.dordadex.view;

import android.annotation.SuppressLint;

class CountdownRunnable implements Runnable {
    final GetYzmButtonView view;

    CountdownRunnable(GetYzmButtonView view) {
        this.view = view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        // Starting from 60, the first tick shows 59 at once and the tick at 59s shows 0. The
        // resend label appears 60 seconds after startCountdown.
        if (view.countdownSeconds == 0) {
            view.button.setText("重新发送");
            view.stopCountdown();
            return;
        } else {
            view.countdownSeconds--;
            view.button.setText(view.countdownSeconds + "秒");
        }
        view.handler.postDelayed(this, 1000);
    }
}
