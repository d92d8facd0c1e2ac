/*
 * Handles the picture-source choice on the customer-service screen. Item 0 picks an existing
 * picture and needs storage-write permission; any other index takes a photo and needs camera
 * permission. When the permission is missing, this click only requests it and starts no picture
 * action.
 */
package com.dordadex.ui.activity;

import android.Manifest;
import android.content.DialogInterface;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final CustomerServiceActivity activity;

    PermissionDialogClickListener(CustomerServiceActivity customerServiceActivity) {
        this.activity = customerServiceActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            if (activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                activity.pickPicture();
            } else {
                activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else if (activity.hasPermission(Manifest.permission.CAMERA)) {
            activity.takePhoto();
        } else {
            activity.requestPermission(Manifest.permission.CAMERA);
        }
    }
}
