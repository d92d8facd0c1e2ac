/*
 * Handles the guest-account page. A click on anything but the back icon saves a screenshot of the
 * dialog to the gallery with the password shown unmasked. A toast appears if the save worked. Then
 * the shown account and password are registered through the ordinary username registration.
 */
package com.dordadex.ui.accountobtain;

import android.graphics.Bitmap;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.ScreenShot;

class YkRegisterClickListener implements View.OnClickListener {
    final AccountPageManager pages;

    YkRegisterClickListener(AccountPageManager pages) {
        this.pages = pages;
    }

    public void onClick(View v) {
        if (v.getId() == CommonUtils.getWidgetRes("iv_dialog_ykregiest_back")) {
            pages.presenter.handleBackPress();
            return;
        }
        // Stays false if capture or save throws, so no toast is shown then.
        boolean saved = false;
        try {
            // Show the password as plain text while the screen is captured, then mask it again
            pages.tipsPwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
            Bitmap bitmap = ScreenShot.captureScreen(pages.presenter.view.getHostDialog());
            saved = ScreenShot.saveImageToGallery(pages.presenter.view.getContextActivity(), bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs in finally, so the password is masked again even when capture fails.
            pages.tipsPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (saved) {
            CommonUtils.showMyToast(Toast.makeText(DordaDexEngine.getEngineInstance().getMyapplication(), "已保存游客帐号至相册", Toast.LENGTH_LONG), 2000);
        }
        // Registration runs whether or not the screenshot was saved.
        pages.presenter.register(CommonUtils.getEditText(pages.tipsAccountInput), CommonUtils.getEditText(pages.tipsPwdInput));
    }
}
