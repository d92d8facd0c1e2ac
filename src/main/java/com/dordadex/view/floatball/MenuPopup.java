/*
 * A horizontal popup row of three icons tagged 0, 1 and 2. A tap reports the icon's tag to a
 * single OnMenuItemClickListener, which FloatBallWindow sets to itself. setContainerBackground
 * also measures the row, so menuWidth is ready before the window positions a right-docked menu.
 */
package com.dordadex.view.floatball;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dordadex.utils.CommonUtils;

public class MenuPopup extends PopupWindow implements View.OnClickListener {
    public final LinearLayout container;
    private OnMenuItemClickListener listener;
    /**
     * Zero until setContainerBackground runs; FloatBallWindow reads it to place the menu to the
     * left of the ball.
     */
    public int menuWidth;
    /**
     * Each icon is at least 40dp by 50dp. At density 2.75, the three icons plus 20px of padding on
     * each side make the row at least 3 * 110 + 40 = 370px wide.
     */
    private int itemWidth = DisplayUtils.dpToPx(40);
    private int itemHeight = DisplayUtils.dpToPx(50);

    public MenuPopup(Context context) {
        container = new LinearLayout(context);
        // This padding is in raw pixels, not dp.
        container.setPadding(20, 0, 20, 0);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        //第一个图标
        final ImageView icon1 = new ImageView(context);
        icon1.setMinimumWidth(itemWidth);
        icon1.setMinimumHeight(itemHeight);
        icon1.setImageDrawable(CommonUtils.getResDrawable("icon_account_pop2"));
        // The tag is the index that onClick reports; it must match the cases in ItemClickHandler.
        icon1.setTag(0);
        container.addView(icon1);
        icon1.setOnClickListener(this);

        //第二个图标
        final ImageView icon2 = new ImageView(context);
        icon2.setMinimumWidth(itemWidth);
        icon2.setMinimumHeight(itemHeight);
        icon2.setImageDrawable(CommonUtils.getResDrawable("icon_active_center3"));
        icon2.setTag(1);
        container.addView(icon2);
        icon2.setOnClickListener(this);

        //第三个图标
        final ImageView icon3 = new ImageView(context);
        icon3.setMinimumWidth(itemWidth);
        icon3.setMinimumHeight(itemHeight);
        icon3.setImageDrawable(CommonUtils.getResDrawable("icon_customservice2"));
        icon3.setTag(2);
        container.addView(icon3);
        icon3.setOnClickListener(this);

        setContentView(container);

        // Wrap-content sizes the popup to the row's measured size.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Not outside-touchable, so touches beyond the menu are not reported to it.
        setOutsideTouchable(false);
    }

    public void setContainerBackground(Drawable drawable) {
        container.setBackground(drawable);
        //手动测量
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the row's natural width before the popup has ever been
        // shown.
        menuWidth = container.getMeasuredWidth();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the three icons register this listener, and each carries an Integer tag, so the
        // unboxing always has a value.
        int index = (Integer) v.getTag();
        if (listener != null)
            listener.onMenuItemClick(index);
    }

    interface OnMenuItemClickListener {
        void onMenuItemClick(int index);
    }
}
