/*
 * A layout holding one inflated button that becomes unclickable while a 60-second countdown runs.
 * CountdownRunnable runs the countdown on the shared handler and calls stopCountdown at zero,
 * which makes the button clickable again. The runnable reads and writes this view's
 * package-private fields directly.
 */
package com.dordadex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dordadex.utils.CommonUtils;

public class GetYzmButtonView extends RelativeLayout {

    final Button button;
    Runnable countdownRunnable = new CountdownRunnable(this);
    final Handler handler;
    /**
     * Set by startCountdown and decremented only by CountdownRunnable.
     */
    int countdownSeconds;

    public GetYzmButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(CommonUtils.getLayoutRes("layout_get_yzm_button"), this);

        button = findViewById(CommonUtils.getWidgetRes("btn_getyzm"));

        // removeCallbacks in stopCountdown only cancels the countdown because this same handler
        // and runnable instance were used to post it.
        handler = CommonUtils.getHandler();
    }

    public void startCountdown() {
        countdownSeconds = 60;
        // The button stays unclickable, blocking repeat taps, until stopCountdown restores it.
        button.setClickable(false);
        handler.post(countdownRunnable);
    }

    public void stopCountdown() {
        handler.removeCallbacks(countdownRunnable);
        button.setClickable(true);
    }


    public void setGetYZMClickListener(OnClickListener l) {
        button.setOnClickListener(l);
    }


}
