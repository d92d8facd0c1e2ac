/*
 * Exposes four methods to page JavaScript through @JavascriptInterface: two close the hosting
 * Activity, and two read and write one string under the key js in PrefsStore, so a page can store
 * a value and read it back later.
 */
package com.dordadex.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * js回调java
 */

public class JsBridge {
	private Context context;
	private PrefsStore store;

	public JsBridge(Context context) {
		this.context =context;
	}
	//关闭webview页面
	@JavascriptInterface
    public void back(){
        // finish runs only when the context is an Activity; with any other context the call does
        // nothing.
        if(context instanceof Activity){
            ((Activity)context).finish();
        }
    }

	//js 读取sheardPreferences
	@JavascriptInterface
	public String giveInformation(String str){
		store = PrefsStore.getInstance(context);
		return store.getString("js");
	}

	//js 写入数据, 保存到sheardPreferences
	@JavascriptInterface
	public void writeData(String str){
		store = PrefsStore.getInstance(context);
		store.putString("js",str);
	}


    @JavascriptInterface
    public void openAndroid(String str){
        if(context instanceof Activity){
            ((Activity)context).finish();
        }
    }
}
