package com.dordadex.ui.accountobtain;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.ScreenShot;

class YkRegisterClickListener implements View.OnClickListener {
    final AccountPageManager dialog;

    YkRegisterClickListener(AccountPageManager dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (v.getId() == CommonUtils.getWidgetRes("iv_dialog_ykregiest_back")) {
            dialog.navigator.handleBackPress();
            return;
        }
        boolean saved = false;
        try {
            // Show the password as plain text while the screen is captured, then mask it again
            dialog.tipsPwdInput.setInputType(1);
            Bitmap bitmap = ScreenShot.captureScreen(dialog.navigator.view.getHostDialog());
            saved = ScreenShot.saveImageToGallery(dialog.navigator.view.getContextActivity(), bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dialog.tipsPwdInput.setInputType(129);
        }
        if (saved) {
            CommonUtils.showMyToast(Toast.makeText(DordaDexEngine.getEngineInstance().getMyapplication(), "已保存游客帐号至相册", 1), 2000);
        }
        dialog.navigator.register(CommonUtils.getEditText(dialog.tipsAccountInput), CommonUtils.getEditText(dialog.tipsPwdInput));
    }
}
