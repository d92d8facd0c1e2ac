package com.dordadex.engine;

/**
 * Login result of the engine's own account system.
 */
public interface UserLoginCallBack {

    /**
     * @param slug  the user's id (the uid saved in UserSession)
     * @param token the session's Authorization token
     */
    void loginSuccess(String slug, String token);

    void loginFail();
}
