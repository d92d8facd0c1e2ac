/*
 * Static helpers for an SDK's Android UI and signing: parsing a bundled config.json into a Config,
 * HMAC-SHA1 and MD5 payment signatures, converting fen amounts to yuan text, toasts, looking up
 * resources by name in the host application held by DordaDexEngine, and detecting or hiding the
 * navigation bar. Class-wide state is one shared Toast, a cached thread pool behind runInThread,
 * and a main-looper Handler behind runOnuiThread and showToast. Together these let UI work be
 * posted from any thread and background work be handed off from the UI thread.
 */
package com.dordadex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.Config;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.NavigableMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtils {

    /**
     * Shared by every showToast call; it is created lazily on the main thread and is not cleared
     * anywhere in this class.
     */
    private static Toast toast;
    private static String TAG = "CommonUtils";
    /**
     * A cached pool reuses idle threads and creates new ones when all are busy, so runInThread
     * never queues behind a fixed thread count.
     */
    private static ExecutorService threadPool = Executors.newCachedThreadPool();
    static final Looper mainLooper = Looper.getMainLooper();
    /**
     * Bound to the main looper, so anything posted through runOnuiThread runs on the UI thread
     * whatever thread the caller is on.
     */
    private static Handler handler = new Handler(mainLooper);

    public static Config getConfigBean(Context context) {
        // The file is read and parsed again on every call, because nothing is cached here.
        return LocalJsonResolutionUtils.JsonToObject(LocalJsonResolutionUtils.getJson("config.json", context), Config.class);
    }

    private static String byteToHexString(byte mByte) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] tempArr = new char[2];
        // The unsigned shift and the mask give the high nibble even for negative bytes. For
        // example, byte -1 (0xFF) gives "ff" and 0x0A gives "0a".
        tempArr[0] = hexDigits[(mByte >>> 4) & 0x0F];
        tempArr[1] = hexDigits[mByte & 0x0F];

        return new String(tempArr);
    }

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * System UI flags that hide the status and navigation bars: sticky immersive from KITKAT on,
     * low profile before it.
     */
    public static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    public static final int LOW_PROFILE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LOW_PROFILE;


    //判断有无虚拟按键   没办法！
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar bool resource. If that lookup
        // throws, false is returned without consulting the system property.
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
        } catch (Exception e) {
            return hasNavigationBar;
        }
        try {
            // SystemProperties is a hidden framework class, so it is reached by reflection. A
            // value of "1" or "0" for qemu.hw.mainkeys overrides the resource result, while any
            // other value or a reflection failure leaves that result unchanged.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * 比较屏幕真实尺寸与可用尺寸，判断是否显示了虚拟按键
     *
     * @param activity
     * @return
     */
    public static boolean checkHasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Below JELLY_BEAN_MR1 getRealMetrics is not called, so displayMetrics keeps its zero
        // fields. Both differences are then negative and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        }

        // xMax holds the height and yMax the width. The return compares both dimensions, so the
        // swap does not change the result.
        int xMax = displayMetrics.heightPixels;
        int yMax = displayMetrics.widthPixels;

        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        display.getMetrics(displayMetrics1);

        int xWithoutNeb = displayMetrics1.heightPixels;
        int yWithoutNeb = displayMetrics1.widthPixels;

        // True when the real display is larger than the usable area in either dimension. For
        // example, a real size of 1080x2340 against a usable 1080x2214 leaves 126 pixels of height
        // and returns true.
        return (yMax - yWithoutNeb > 0) || (xMax - xWithoutNeb > 0);
    }

    /**
     * HMAC-SHA1签名方法
     *
     * @param text 被签名的字符串
     * @param key  密钥
     * @return 返回被加密后的字符串
     */
    public static String getSignature(String text, String key) throws InvalidKeyException, NoSuchAlgorithmException {
        String type = HMAC_SHA1;
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android, for both
        // the key and the text. A peer must encode both the same way to get a matching signature.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, type);
        Mac mac = Mac.getInstance(type);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(text.getBytes());

        StringBuilder mBuilder = new StringBuilder();

        // Each of the 20 HMAC-SHA1 bytes becomes two lowercase hex digits, giving a 40-character
        // result.
        for (byte mByte : rawHmac) {
            mBuilder.append(byteToHexString(mByte));
        }

        return mBuilder.toString();
    }

    /**
     * 生成支付签名
     *
     * @param params
     * @return
     */
    public static String encyptPaySign(TreeMap<String, String> params) {
        String result = "";
        // An empty map skips building the string and passes the initial empty result straight to
        // DeviceUtils.toMD5.
        if (params.size() > 0) {
            // Keys are joined in descending order, and the trailing '&' is kept. For example,
            // {a=1, b=2} becomes "b=2&a=1&".
            NavigableMap<String, String> descMap = params.descendingMap();
            StringBuilder b = new StringBuilder();
            for (String key : descMap.keySet()) {
                b.append(key);
                b.append("=");
                b.append(descMap.get(key));
                b.append("&");
            }
            // The whole joined string, separators included, is URL-encoded before hashing, so '='
            // becomes %3D and '&' becomes %26 in the digest input.
            result = toUnicode(b.toString(), "UTF-8");
        }
        return DeviceUtils.toMD5(result);
    }

    public static String toUnicode(String str, String charsetName) {
        try {
            // URLEncoder applies form encoding, so spaces become '+' and unreserved characters
            // such as letters, digits, '.', '-', '*' and '_' pass through unchanged.
            return URLEncoder.encode(str, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return e.getLocalizedMessage();
        }
    }

    /**
     * i分换算成元
     *
     * @param fen
     * @return
     */
    public static String fenConvertToYuan(String fen) {
        // Integer.valueOf throws NumberFormatException on non-numeric input. Float formatting
        // drives the trimming: "150" gives "1.5", while "200" gives "2.0", which the ".0" branch
        // trims to "2".
        Float v = Integer.valueOf(fen) / 100f + 0.0f;
        String valueOf = String.valueOf(v);
        if (valueOf.endsWith(".00")) {
            valueOf = valueOf.replace(".00", "");
        } else if (valueOf.endsWith(".0")) {
            valueOf = valueOf.replace(".0", "");
        }
        return valueOf;
    }

    /**
     * 显示自定义toast
     *
     * @param toast
     * @param displayTime
     */
    public static void showMyToast(final Toast toast, int displayTime) {
        // Shows the toast immediately and then again every 3500 ms so it stays on screen. The
        // second timer cancels both the toast and this repeating timer after displayTime
        // milliseconds.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3500);

        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, displayTime);
    }

    public static int getStyleRes(String resName) {
        // Resolves the name in the host application's resources under its own package name.
        // getIdentifier returns 0 when no such resource exists, and the same applies to the
        // sibling lookups below.
        return DordaDexEngine.getEngineInstance().getMyapplication().getResources().getIdentifier(resName, "style",
                DordaDexEngine.getEngineInstance().getMyapplication().getPackageName());
    }


    public static Drawable getResDrawable(String resName) {
        // A missing mipmap gives identifier 0, and getDrawable then throws
        // Resources.NotFoundException.
        return DordaDexEngine.getEngineInstance().getMyapplication().getResources().getDrawable(DordaDexEngine
                .getEngineInstance().getMyapplication().getResources().getIdentifier(resName, "mipmap",
                DordaDexEngine.getEngineInstance().getMyapplication().getPackageName()));
    }

    public static int getAnimRes(String resName) {
        return DordaDexEngine.getEngineInstance().getMyapplication().getResources().getIdentifier(resName, "anim",
                DordaDexEngine.getEngineInstance().getMyapplication().getPackageName());
    }

    public static int getLayoutRes(String resName) {
        return DordaDexEngine.getEngineInstance().getMyapplication().getResources().getIdentifier(resName, "layout",
                DordaDexEngine.getEngineInstance().getMyapplication().getPackageName());
    }

    public static int getWidgetRes(String resName) {
        return DordaDexEngine.getEngineInstance().getMyapplication().getResources().getIdentifier(resName, "id",
                DordaDexEngine.getEngineInstance().getMyapplication().getPackageName());
    }


    /**
     * One shared Toast is reused, so a new message replaces the one on screen. It keeps the
     * application context of the first caller.
     */
    public static void showToast(final Context context, final String toastMsg) {
        // Posting to the main looper means the Toast is created and updated on the UI thread, so
        // callers may use this from any thread.
        CommonUtils.runOnuiThread(new Runnable() {
            public void run() {
                if (null == toast) {
                    toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
                toast.setText(toastMsg);
                toast.show();
            }
        });
    }


    /**
     * 处理虚拟按键遮挡页面底部
     */
    public static void solveNavigationBar(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(8);
        } else {
            // From KITKAT on, the navigation and status bars are hidden in sticky immersive mode,
            // in which a swipe shows them only briefly before they hide again.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }


    public static Handler getHandler() {
        return handler;
    }

    /**
     * 运行在主线程中
     *
     * @param runnable
     */
    public static void runOnuiThread(Runnable runnable) {
        // Handler.post always enqueues, even from the main thread, so the runnable runs later
        // rather than inline.
        handler.post(runnable);
    }

    public static String getEditText(final TextView edttext) {
        // A null view yields an empty string instead of throwing.
        if (edttext == null) {
            return "";
        } else {
            return edttext.getText().toString();
        }
    }

    /**
     * 获取NavigationBar的高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Activity context) {
        Resources resources = context.getResources();
        // If the system dimen is absent, the identifier is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        // 获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Navi height:" + height);
        return height;
    }


    /**
     * 隐藏底部虚拟键盘操作栏
     */
    public static void hideNav(final Window window) {
        if (window != null) {
            //底部设置 SYSTEM_UI_FLAG_HIDE_NAVIGATION 可以隐藏NavigationBar，但是我们看不到因为他是一闪而过就没了的
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            //在底部设置 SYSTEM_UI_FLAG_HIDE_NAVIGATION 的情况下，
            // 设置SystemUiVisibilityChangeListener监听屏幕的变化，
            // 当NavigationBar又显示出来的时候，
            // 再隐藏显示出来的NavigationBar，做到我们看不到NavigationBar即可
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Runs on every visibility change, including the one fired when the bar comes
                    // back. It reapplies the full hiding flag set that matches the API level.
                    int result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                            ? IMMERSIVE_FLAGS : LOW_PROFILE_FLAGS;
                    window.getDecorView().setSystemUiVisibility(result);
                }
            });
        }
    }


    /**
     * 获取应用程序包信息
     *
     * @param _context
     * @return
     */
    private static PackageInfo getPackageInfo(Context _context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = _context.getPackageManager();
            // Any failure, such as NameNotFoundException, is logged and leaves pi null, so callers
            // must check for null.
            pi = pm.getPackageInfo(_context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;

    }

    public static void runInThread(Runnable runnable) {
        // Work runs on the shared pool off the main thread. UI updates from it must go back
        // through runOnuiThread.
        threadPool.execute(runnable);
    }
}
