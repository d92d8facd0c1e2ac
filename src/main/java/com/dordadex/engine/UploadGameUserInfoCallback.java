/*
 * Reports whether uploading the game user info succeeded or failed.
 */
package com.dordadex.engine;

public interface UploadGameUserInfoCallback {

    void onSuccess();

    void onFail();
}
