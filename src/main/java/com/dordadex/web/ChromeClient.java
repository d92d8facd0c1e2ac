/*
 * Hands the WebView's file-chooser request to a listener supplied at construction;
 * onShowFileChooser logs and returns the listener's answer, so the listener decides whether it
 * handles the chooser and, if it returns true, must deliver a result through filePathCallback.
 */
package com.dordadex.web;

import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 *webview控制类
 *
 */
public class ChromeClient extends WebChromeClient {
	
	/**
	 * Must be non-null, since onShowFileChooser calls it without a check.
	 */
	private FileChooserListener listener;
	
	public ChromeClient(FileChooserListener listener) {
		this.listener =listener;
	}
	
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
	                                 FileChooserParams fileChooserParams) {
		Log.i("---1", "111");
		return listener.onFileChooser(webView, filePathCallback, fileChooserParams);
	}
	
	public interface FileChooserListener{
		boolean onFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
	                          FileChooserParams fileChooserParams);
	}

}
