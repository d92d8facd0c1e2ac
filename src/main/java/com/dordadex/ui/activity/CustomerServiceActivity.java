/*
 * Hosts a customer-service web page and answers its file-upload requests with an image from the
 * gallery or the camera. ChromeClient calls onFileChooser, which stores the page's callback and
 * shows a two-item dialog handled by PermissionDialogClickListener. pickPicture and takePhoto
 * start activities with request codes 0 and 1. onActivityResult turns the result into a file Uri
 * for the stored callback. Permission results with code 2019111 start the matching action, or
 * answer the page with null on denial. filePathCallback, photoFile and pickIntent carry state
 * between these steps.
 */
package com.dordadex.ui.activity;

import static com.dordadex.utils.CommonUtils.getLayoutRes;
import static com.dordadex.utils.CommonUtils.getWidgetRes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dordadex.utils.ImageUtil;
import com.dordadex.web.ChromeClient;
import com.dordadex.web.JsBridge;

import java.io.File;
import java.io.IOException;

public class CustomerServiceActivity extends Activity implements ChromeClient.FileChooserListener {

    /**
     * Single-Uri callback, read only on the pre-Lollipop branches.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Public field set in onFileChooser and answered with a one-element Uri array or null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    private String url = "https://h5.vendor.example/Sdk/Customer/index.html?v=8";
    private WebView webView;
    /**
     * photoFile is set by takePhoto and read back for request code 1; photoUri is the Uri handed
     * to the camera.
     */
    private Uri photoUri;
    private File photoFile;
    /**
     * Kept so ImageUtil.retrievePath can be given the request intent together with the result.
     */
    private Intent pickIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes("activity_customer_service"));
        webView = findViewById(getWidgetRes("wv_ac_sdkwxpay"));
        setupWebView(url);
    }

    /**
     * Configures JavaScript and storage, the two clients and the Android bridge, then loads the
     * given URL.
     */
    private void setupWebView(String s) {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true); // 设置是否支持JavaScript
        ws.setAllowContentAccess(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(true);
        ws.setSavePassword(false);
        ws.setSaveFormData(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new CustomerServiceWebViewClient(this));
        webView.setWebChromeClient(new ChromeClient(this));
        //设置h5交互方式
        JsBridge jsBridge = new JsBridge(this);
        webView.addJavascriptInterface(jsBridge, "Android");
        // Mixed-content mode exists only from Lollipop, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(s);
    }

    @Override
    public boolean onFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        showChooser();
        return true;
    }

    /**
     * 捕获界面取消事件
     */
    private class CancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            resetFileCallbacks();
        }
    }

    /**
     * 显示界面
     */
    public void showChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new CancelListener());
        builder.setTitle("请选择操作");
        String[] items = {"相册", "拍照"};
        DialogInterface.OnClickListener listener = new PermissionDialogClickListener(this);
        builder.setItems(items, listener).show();
    }

    /**
     * 获得了照片的Uri，判断兼容问题
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For any result other than RESULT_OK, each set callback is answered with null. The fields
        // themselves stay set here.
        if (resultCode != RESULT_OK) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            return;
        }
        // Codes 0 and 1 match the request codes used in pickPicture and takePhoto.
        switch (requestCode) {
            case 0: // 从相册选取
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (fileCallback == null) {
                            return;
                        } else {
                            // An empty path or a path to a file that does not exist answers the
                            // page with null through resetFileCallbacks.
                            String result = ImageUtil.retrievePath(this, pickIntent, intent);
                            if (TextUtils.isEmpty(result)) {
                                resetFileCallbacks();
                                return;
                            } else {
                                if (!new File(result).exists()) {
                                    resetFileCallbacks();
                                    return;
                                }
                                Uri uri = Uri.fromFile(new File(result));
                                fileCallback.onReceiveValue(uri);
                                return;
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (filePathCallback == null) {
                            return;
                        } else {
                            String result = ImageUtil.retrievePath(this, pickIntent, intent);
                            if (TextUtils.isEmpty(result)) {
                                resetFileCallbacks();
                                return;
                            } else {
                                if (!new File(result).exists()) {
                                    resetFileCallbacks();
                                    return;
                                }
                                Uri uri = Uri.fromFile(new File(result));
                                filePathCallback.onReceiveValue(new Uri[]{uri});
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetFileCallbacks();
                }
                return;
            case 1: // 拍照
                // photoFile is the file takePhoto created before starting the camera.
                String picturePath = photoFile.getAbsolutePath();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (fileCallback == null) {
                        return;
                    } else {
                        if (TextUtils.isEmpty(picturePath)) {
                            return;
                        } else {
                            if (!new File(picturePath).exists()) {
                                return;
                            }
                            Uri uri = Uri.fromFile(new File(picturePath));
                            fileCallback.onReceiveValue(uri);
                            return;
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallback == null) {
                        return;
                    } else {
                        if (TextUtils.isEmpty(picturePath)) {
                            return;
                        } else {
                            if (!new File(picturePath).exists()) {
                                return;
                            }
                            Uri uri = Uri.fromFile(new File(picturePath));
                            filePathCallback.onReceiveValue(new Uri[]{uri});
                            return;
                        }
                    }
                }
        }
    }

    /**
     * Answers only the first set callback with null and clears it. If fileCallback is set, the
     * early return leaves filePathCallback untouched.
     */
    private void resetFileCallbacks() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
            return;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * 判断运行时权限
     */
    final boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (ActivityCompat.checkSelfPermission(this, permission) ==
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 申请运行时权限
     */
    final void requestPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{permission}, 2019111);
        }
    }

    /**
     * 拍照
     */
    final void takePhoto() {
        // The file is named after the current time in milliseconds, for example 1700000000000.png,
        // inside the app's own pictures directory.
        File storagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        photoFile = new File(storagePath, System.currentTimeMillis() + ".png");
        if (!photoFile.exists()) {
            try {
                // A failed createNewFile is only logged; the capture intent is still sent.
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".myprovider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);
    }

    /**
     * 从相册中选取
     */
    final void pickPicture() {
        // The pick intent is kept so retrievePath can use it when the result comes back.
        pickIntent = ImageUtil.choosePicture();
        startActivityForResult(pickIntent, 0);
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (2019111 == requestCode) {
            // Refused or interrupted: the page's chooser is answered with nothing instead of asking
            // again.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                resetFileCallbacks();
            } else {
                // Only the first permission is examined, since requestPermission asks for one at a
                // time. A granted permission other than these two starts nothing.
                if (permissions[0].equals(Manifest.permission.CAMERA)) {
                    takePhoto();
                } else if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    pickPicture();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
