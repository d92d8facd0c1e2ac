/*
 * Exposes three methods to WebView page JavaScript through @JavascriptInterface. One copies text
 * to the clipboard with a toast, one returns the phone number held by UserSession, and one
 * finishes the hosting activity.
 */
package com.dordadex.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dordadex.account.UserSession;
import com.dordadex.utils.CommonUtils;

public class JavascriptBridge {

    private Context context;

    public JavascriptBridge(Context context) {

        this.context = context;
    }

    /**
     * The toast is shown before the copy, so it appears even if the clipboard write throws. Any
     * exception from the clipboard is ignored.
     */
    @JavascriptInterface
    public void ClipData(String s) {

        Log.d("CustomJavaCript", s + "公众号");
        CommonUtils.showToast(context,"公众号复制成功"+s);
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", s);
            cmb.setPrimaryClip(clip);
        } catch (Exception ex) {
        }
    }

    @JavascriptInterface
    public String bindphone() {
        Log.d("CustomJavaCript", UserSession.getPhone());
        return UserSession.getPhone();
    }

    @JavascriptInterface
    public void closeView(){
        Log.d("CustomJavaCript", "返回");
        // Only an Activity context can be finished; with any other context this call just logs.
        if (context instanceof Activity){
            ((Activity) context).finish();
        }
    }
}
