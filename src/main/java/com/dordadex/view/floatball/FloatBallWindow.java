/*
 * A singleton draggable ball, shown as a PopupWindow over the current activity. It opens a
 * three-item MenuPopup beside itself and, after inactivity, slides half off the side edge.
 * FloatBallTouchListener moves it and toggles the menu, AutoHideHandler repeats the dock every few
 * seconds, and ShowPopupRunnable places it at the position and side that DordaDexEngine remembers;
 * update records these on every move. Position, side and menuOpen are package-private fields
 * shared with those classes. DisplayUtils.setCurrentActivity must be called before getInstance and
 * before each show.
 */
package com.dordadex.view.floatball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.HasNotchInScreen;

public class FloatBallWindow extends PopupWindow implements MenuPopup.OnMenuItemClickListener {
    /**
     * 50dp in pixels. This is the window's width and height, and the unit for edge clamping, dock
     * offsets and menu placement.
     */
    int ballSize = DisplayUtils.dpToPx(50);
    /**
     * rawX and rawY hold the latest finger position, downRawX and downRawY the press point, and
     * windowX and windowY the window's top-left after the last release.
     */
    float rawX, rawY;
    float downRawX, downRawY;
    float windowX, windowY;

    /**
     * 判断是否算触摸事件
     */
    int touchSlop;
    /**
     * Tracks whether the menu should be showing. The touch listener, ItemClickHandler and close
     * keep it in step with MenuPopup.
     */
    boolean menuOpen = false;
    /**
     * Selects which edge the ball docks to and which side the menu opens on.
     */
    boolean onLeft = true;
    private boolean enabled = true;

    /**
     * The screen size is measured once, in the constructor, and used for clamping and for choosing
     * a side.
     */
    int screenWidth;
    int screenHeight;
    final ImageView icon;
    MenuPopup menu;
    private OnMenuSelectedListener listener;
    Handler handler;
    Message hideMessage;
    /**
     * The host activity; show() replaces it with DisplayUtils' current activity.
     */
    private Activity activity;

    @SuppressLint("HandlerLeak")
    private FloatBallWindow(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The navigation bar is beside the content only in landscape.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the navigation bar height is added back to reach the full width, for
            // example 2200 + 132 = 2332.
            screenWidth += getNavigationBarHeight();
        }
        // The cast requires an Activity context; getInstance passes DisplayUtils' current
        // activity.
        activity = (Activity)context;
        // The platform's scaled distance below which a gesture counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        menu = new MenuPopup(context);
        menu.setOnMenuItemClickListener(this);
        menu.setOnDismissListener(new DismissListener(this));

        // A no-argument Handler binds to the constructing thread's Looper, so the first
        // getInstance call must run on a thread with a Looper, normally the main thread.
        handler = new AutoHideHandler(this);

        icon = new ImageView(context);

        icon.setMinimumWidth(ballSize);
        icon.setMinimumHeight(ballSize);
        icon.setImageDrawable(CommonUtils.getResDrawable("ic_floatball2"));

        setContentView(icon);

        setWidth(ballSize);
        setHeight(ballSize);

        // The window is not focusable, so keys stay with the activity beneath it. It is
        // outside-touchable, so touches elsewhere arrive at the listener as ACTION_OUTSIDE.
        setFocusable(false);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setTouchInterceptor(new FloatBallTouchListener(this));
    }

    /**
     * The holder class defers construction until the first getInstance call, and JVM class
     * initialisation runs it exactly once. The context, screen size and menu all come from the
     * activity that is current at that moment.
     */
    private static class InstanceHolder {
        private static final FloatBallWindow INSTANCE = new FloatBallWindow(DisplayUtils.getCurrentActivity());
    }

    public static FloatBallWindow getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Compares the real display size with the usable size; a difference on either axis means a
     * navigation bar takes up space. Below API 17 the real metrics stay zero, so this returns
     * false.
     */
    public static boolean hasNavigationBar(Activity activity) {
        //先获取全屏幕宽高（包含底部的虚拟导航按键）
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        //再获取有效屏幕宽高（屏幕宽高 - 底部的虚拟导航按键的宽高）
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int usableHeight = displayMetrics.heightPixels;
        int usableWidth = displayMetrics.widthPixels;
        //再进行做差，如果有的话！得出虚拟导航按键的宽高
        return (realWidth - usableWidth) > 0 || (realHeight - usableHeight) > 0;
    }

    /**
     * Moves the icon back to x 0 at full opacity with no animation time, undoing dockToEdge.
     */
    final void showIcon() {
        getContentView().animate()
                .x(0F)
                .alpha(1F)
                .setDuration(0)
                .start();
    }

    /**
     * Slides the icon inside the window half its width past the docked edge, at half opacity over
     * 400ms. On a notched screen in landscape it goes only a quarter past the edge, for example
     * 69px versus 34px for a 138px ball.
     */
    final void dockToEdge() {
        if (!HasNotchInScreen.hasNotchInScreen(DisplayUtils.getCurrentActivity())) {
            if (!onLeft)
                getContentView().animate()
                        .x(ballSize / 2)
                        .alpha(0.5F)
                        .setDuration(400)
                        .start();
            else
                getContentView().animate()
                        .x(-ballSize / 2)
                        .alpha(0.5F)
                        .setDuration(400)
                        .start();
        } else {
            // 如果存在则获取当前屏幕旋转方向  兼容有刘海时贴边影响
            int orientation = this.activity.getResources().getConfiguration().orientation;
            //横屏
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The landscape branch returns early, so the portrait check below runs only for
                // other orientations.
                if (onLeft) {
                    getContentView().animate()
                            .x(-ballSize / 4)
                            .alpha(0.5F)
                            .setDuration(400)
                            .start();
                } else {
                    getContentView().animate()
                            .x(ballSize / 4)
                            .alpha(0.5F)
                            .setDuration(400)
                            .start();
                }
                return;
            }
            //竖屏
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In any orientation other than landscape or portrait on a notched screen, no
                // animation runs.
                if (!onLeft)
                    getContentView().animate()
                            .x(ballSize / 2)
                            .alpha(0.5F)
                            .setDuration(400)
                            .start();
                else
                    getContentView().animate()
                            .x(-ballSize / 2)
                            .alpha(0.5F)
                            .setDuration(400)
                            .start();
            }
        }

    }

    /**
     * Does nothing when there is no menu. It leaves menuOpen alone, so callers must update it
     * themselves.
     */
    final void dismissMenu() {
        if (menu != null) {
            menu.dismiss();
            icon.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * When docked left, the menu opens just right of the ball at (windowX + ballSize, windowY).
     * When docked right, setContainerBackground must run first because it measures menuWidth; the
     * menu is then placed so it ends ballSize short of the right edge.
     */
    final void showMenu() {
        //判断在哪边显示菜单 和贴边判断贴边屏幕旋转情况
        if (onLeft) {
            menu.setContainerBackground(CommonUtils.getResDrawable("dr_popbg"));
            menu.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.NO_GRAVITY,
                    (int) (windowX + ballSize),
                    (int) windowY);
        } else {
            menu.setContainerBackground(CommonUtils.getResDrawable("dr_popbg_left"));
            View decorView = activity.getWindow().getDecorView();
            int showX = 0;

            // 获取当前屏幕旋转方向
            int orientation = activity.getResources().getConfiguration().orientation;

            //横屏
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // screenWidth already includes the bar in landscape, so it is subtracted back out.
                // For example, 2332 - 132 = 2200, and the menu then starts at 2200 - 138 -
                // menuWidth.
                showX = screenWidth - getNavigationBarHeight();
            }
            //竖屏
            else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Rect frame = new Rect();
                decorView.getGlobalVisibleRect(frame);
                // In portrait, the display width from the decor view's resources is used.
                showX = decorView.getResources().getDisplayMetrics().widthPixels;
            }
            menu.showAtLocation(decorView,
                    Gravity.NO_GRAVITY,
                    showX - ballSize - menu.menuWidth,
                    (int) windowY);
        }
    }

    @Override
    public void onMenuItemClick(int index) {
        // index is the tapped icon's tag, 0 to 2.
        if (listener != null)
            listener.onMenuSelected(index);
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnMenuSelectedListener {
        void onMenuSelected(int index);
    }

    /**
     * Returns 0 when hasNavigationBar finds no bar; otherwise returns the platform's
     * navigation_bar_height dimension in pixels.
     */
    public int getNavigationBarHeight() {
        if (!hasNavigationBar(DisplayUtils.getCurrentActivity())) {
            Log.e("TAG++++", "checkHasNavigationBar:true");
            return 0;
        } else {
            Resources resources = DisplayUtils.getCurrentActivity().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        }
    }

    public void close() {
        dismissMenu();
        menuOpen = false;
        // The auto-dock chain is cancelled here so that no dock messages keep firing after the
        // ball is dismissed.
        handler.removeMessages(0);
        hideMessage = null;
        dismiss();
    }

    /**
     * Acts only when the ball is not already showing. Posting to the decor view defers
     * showAtLocation until that view is attached and has a window token. The auto-dock chain
     * restarts and first fires 3 seconds later.
     */
    public void show() {
        if (!isShowing()) {
            activity = DisplayUtils.getCurrentActivity();
            final View anchor = activity.getWindow().getDecorView();
            anchor.post(new ShowPopupRunnable(this, anchor));

            handler.removeMessages(0);
            hideMessage = handler.obtainMessage();
            hideMessage.what = 0;
            hideMessage.arg1 = (int) windowX;
            hideMessage.arg2 = (int) windowY;
            handler.sendMessageDelayed(hideMessage, 3000);
            icon.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void update(int x, int y) {
        // Every move is stored in DordaDexEngine so that a later show restores the same position
        // and side.
        DordaDexEngine.getEngineInstance().setFloatpopShowX(x);
        DordaDexEngine.getEngineInstance().setFloatpopShowY(y);
        DordaDexEngine.getEngineInstance().setShowLeft(onLeft);
        update(x, y, ballSize, ballSize);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        super.update(x, y, width, height);
    }
}
