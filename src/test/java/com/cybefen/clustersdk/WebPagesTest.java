/*
 * Covers the two web pages the float ball opens, their JavaScript bridges, and the file chooser
 * behind the customer-service page's file input. Pages are inspected through the Robolectric
 * shadow of the wv_ac_sdkwxpay WebView, using its last loaded URL and its registered interfaces.
 * openChooser calls the WebChromeClient's onShowFileChooser with chosen::add as the callback. Each
 * album pick, camera photo, refusal or cancel therefore appends one Uri array, or null, to chosen.
 * The ball is prepared before each test and closed after it.
 */
package com.cybefen.clustersdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.dordadex.view.JavascriptBridge;
import com.dordadex.web.JsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends SdkTestBase {
    static final String TEL = "13800000001";
    /**
     * One element per chooser answer: the chosen Uris, or null when the answer is a refusal or a
     * cancel.
     */
    final List<Uri[]> chosen = new ArrayList<>();

    @Before
    public void resetBall() throws Exception {
        FloatBallTest.prepareBall(game);
    }

    @After
    public void closeBall() {
        FloatBallTest.closeBall();
    }

    private static ShadowWebView page(Activity screen) {
        WebView web = find(screen.getWindow().getDecorView(), "wv_ac_sdkwxpay");
        return shadowOf(web);
    }

    /** Opens the file chooser as the page's file input does. */
    private AlertDialog openChooser(Activity service) {
        WebView web = find(service.getWindow().getDecorView(), "wv_ac_sdkwxpay");
        // The chrome client must accept the request by returning true; the file chooser params
        // argument is passed as null.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, null));
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The chooser must list exactly these two items in this order; the tests click index 0 for
        // the album path and index 1 for the camera path.
        assertEquals("[相册, 拍照]", Arrays.toString(shadowOf(chooser).getItems()));
        return chooser;
    }

    @Test
    public void activityCenterShowsLocalPageWithItsBridge() throws Exception {
        Activity center = FloatBallTest.openFromBall(this, null, TEL, 1);
        // Opening with index 1 gives the activity center, which loads a page bundled in the app's
        // assets.
        assertEquals("file:///android_asset/web/index.html", page(center).getLastLoadedUrl());
        // Opening the asset shows that web/index.html is actually packaged, not only named in the
        // URL.
        app.getAssets().open("web/index.html").close();
        JavascriptBridge bridge = (JavascriptBridge) page(center).getJavascriptInterface("AndroidInfo");
        // bindphone is expected to return the current user's phone, here TEL.
        assertEquals(TEL, bridge.bindphone());
        bridge.ClipData("gzh2024");
        // The clipboard and the toast are read only after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gzh2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("公众号复制成功gzh2024", ShadowToast.getTextOfLatestToast());
        bridge.closeView();
        assertTrue(center.isFinishing());
    }

    @Test
    public void customerServiceBridgeStoresTextAndGoesBack() throws Exception {
        Activity service = FloatBallTest.openFromBall(this, "carol", null, 2);
        assertTrue(page(service).getLastLoadedUrl().startsWith("https://"));
        JsBridge bridge = (JsBridge) page(service).getJavascriptInterface("Android");
        // giveInformation returns the text stored by writeData; before any write it returns an
        // empty string.
        assertEquals("", bridge.giveInformation(""));
        bridge.writeData("ticket 42");
        assertEquals("ticket 42", bridge.giveInformation(""));
        bridge.back();
        assertTrue(service.isFinishing());
    }

    @Test
    public void chooserPicksFromAlbumAfterAskingForStorage() throws Exception {
        Activity service = FloatBallTest.openFromBall(this, "carol", null, 2);
        shadowOf(openChooser(service)).clickOnItem(0);
        ShadowActivity screen = shadowOf(service);
        String[] asked = screen.getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // The permission request is also recorded as a started-for-result intent with code
        // 2019111. Taking it here leaves the pick intent next in line.
        assertEquals(2019111, screen.getNextStartedActivityForResult().requestCode);
        shadowOf(app).grantPermissions(asked);
        // The app-level grant comes first and the result is delivered after it, as on a device.
        // Only then is the ACTION_PICK intent started.
        service.onRequestPermissionsResult(2019111, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = new File(app.getCacheDir(), "photo.png");
        assertTrue(image.createNewFile());
        // receiveResult routes the pick result back to the activity, which hands the file's Uri to
        // the chooser callback as a one-element array.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(Uri.fromFile(image), chosen.get(0)[0]);
    }

    @Test
    public void chooserAnswersRefusalCameraPhotoAndCancel() throws Exception {
        Activity service = FloatBallTest.openFromBall(this, "carol", null, 2);
        shadowOf(openChooser(service)).clickOnItem(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(service).getLastRequestedPermission();
        // A denial with the same code starts no new permission request, since the last request
        // stays the same object, and answers the chooser with null.
        service.onRequestPermissionsResult(2019111, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(service).getLastRequestedPermission());
        assertNull(chosen.remove(0));
        // With CAMERA already granted, the camera item starts ACTION_IMAGE_CAPTURE directly, with
        // an output Uri under the provider authority.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(openChooser(service)).clickOnItem(1);
        Intent capture = shadowOf(service).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.cybefen.clustersdk.myprovider", output.getAuthority());
        // The capture result carries no data intent. The chosen Uri must point to an existing file
        // whose name matches the output Uri's last segment.
        shadowOf(service).receiveResult(capture, Activity.RESULT_OK, null);
        File photo = new File(chosen.get(0)[0].getPath());
        assertTrue(photo.exists());
        assertEquals(output.getLastPathSegment(), photo.getName());
        AlertDialog chooser = openChooser(service);
        // Cancelling the dialog answers the callback with null once the looper has run, giving
        // chosen its second entry.
        chooser.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chosen.size());
        assertNull(chosen.get(1));
    }
}
