/*
 * Captures a dialog's whole window as a bitmap through the view drawing cache, and writes a bitmap
 * as a JPEG into the Pictures folder on external storage before asking the media scanner to index
 * it. The two methods share no state. captureScreen can return null, so its result needs a check
 * before it is passed to saveImageToGallery.
 */
package com.dordadex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
    @SuppressLint("NewApi")
    public static Bitmap captureScreen(Dialog dialog) {
        // The decor view is the window's top-level view, so the capture includes the dialog's
        // frame and not only its content.
        View cv = dialog.getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        // The drawing cache is null when the view has no size yet or is too large to cache, for
        // example before the dialog has been laid out.
        if (bmp == null) {
            return null;
        }

        // Marking the bitmap opaque matches the JPEG output, which has no alpha channel.
        bmp.setHasAlpha(false);
        bmp.prepareToDraw();
        return bmp;
    }

    /**
     * True once the image is written and the gallery told of it.
     */
    public static boolean saveImageToGallery(Activity context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES;
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file is named by the current millisecond, so a second save within the same
        // millisecond writes to the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 60 out of 100 gives a smaller file at the cost of detail.
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // Without this broadcast the gallery would not list the new file until a later media
            // scan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
