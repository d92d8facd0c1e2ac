/*
 * Wraps each account, SMS, payment and role endpoint as a static method that builds one OkGo
 * request and hands the response to the caller's JsonCallBack, which parses it into the bean named
 * in the generic. Every request except login sends the stored value from
 * UserSession.getAuthorization as the Authorization header, read at the moment the request is
 * built. The methods return once the request is queued and, apart from logout, do not change
 * stored session data. Parsing, errors and retries are left to OkGo and the callback.
 */
package com.dordadex.api;

import com.lzy.okgo.OkGo;
import com.dordadex.account.UserSession;
import com.dordadex.http.bean.AiliPayBean;
import com.dordadex.http.bean.LoginResult;
import com.dordadex.http.bean.PhoneRegisterBean;
import com.dordadex.http.bean.PhoneSmsLogin;
import com.dordadex.http.bean.RegiestBackBean;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.bean.WxPayOrderBean;
import com.dordadex.http.bean.YKRegiestResult;
import com.dordadex.http.callback.JsonCallBack;

/**
 * 账号相关API
 */
public class AccountApi {

    /**
     * The header value is read while the request is built, so the old authorization is still sent
     * even though the stored value is blanked right after; swapping the two steps would send an
     * empty header. The blank is written without waiting for the reply, so it happens even if the
     * request fails.
     */
    public static void logout(JsonCallBack<ResponeBean> back) {
        OkGo.<ResponeBean>get("https://api2.service.example/v1/logout")
                .headers("Authorization", UserSession.getAuthorization())
                .execute(back);

        UserSession.saveAuthorization("");
    }

    /**
     * Sends the phone number as a query parameter; unlike logout, it leaves the stored
     * authorization in place.
     */
    public static void logoutBySms(String tel,JsonCallBack<ResponeBean> back) {
        OkGo.<ResponeBean>get("https://api2.service.example/v1/sms/password/logout")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel", tel)
                .execute(back);
    }

    /**
     * 手机短信登录接口
     * @param tel 手机号
     * @param code 验证码
     * @param back 回调
     */
    public static void loginByCode(String tel, String code, JsonCallBack<PhoneSmsLogin> back) {
        // Nothing here saves session data from the result; the callback receives the parsed
        // PhoneSmsLogin and must store anything needed through UserSession.
        OkGo.<PhoneSmsLogin>post("https://api2.service.example/v1/login/code")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel", tel)
                .params("code", code)
                .execute(back);
    }

    /**
     * All three passwords go as form fields; nothing is compared locally, so a mismatch between
     * the new password and its confirmation is only caught by the server's reply.
     */
    public static void changePassword(String password, String newPassword, String newPasswordConfirmation, JsonCallBack<ResponeBean> back) {
        OkGo.<ResponeBean>post("https://api2.service.example/v1/password")
                .headers("Authorization", UserSession.getAuthorization())
                .params("password", password)
                .params("password_new", newPassword)
                .params("password_new_confirmation", newPasswordConfirmation)
                .execute(back);
    }

    /**
     * 修改手机
     */
    public static void changeTel(String oldTel, String oldTelCode, String newTel, String newTelCode, JsonCallBack<ResponeBean> back) {

        // Each number travels with its own code, paired as tel_old with code_old and tel_new with
        // code_new.
        OkGo.<ResponeBean>post("https://api2.service.example/v1/user/tel/new")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel_old", oldTel)
                .params("code_old", oldTelCode)
                .params("tel_new", newTel)
                .params("code_new", newTelCode)
                .execute(back);
    }

    /**
     * 绑定手机
     */
    public static void bindTel(String tel, String code, JsonCallBack<ResponeBean> back) {

        // Posts to the same path that queryBoundTel reads with GET.
        OkGo.<ResponeBean>post("https://api2.service.example/v1/user/tel")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel", tel)
                .params("code", code)
                .execute(back);
    }

    /**
     * 查询绑定手机号
     */
    public static void queryBoundTel(String uid, String appId, String phone, String account, String password, int activeTel, String code, JsonCallBack<ResponeBean> back) {

        // A bare GET with no parameters; the user is identified only by the Authorization header.
        OkGo.<ResponeBean>get("https://api2.service.example/v1/user/tel")
                .headers("Authorization", UserSession.getAuthorization())
                .execute(back);
    }

    /**
     * Username and password go as form fields of the POST; storing uid, token or authorization
     * from the LoginResult is left to the caller.
     */
    public static void login(String username, String password, JsonCallBack<LoginResult> back) {
        OkGo.<LoginResult>post("https://api2.service.example/v1/login")
                .params("username", username)
                .params("password", password)
                .execute(back);
    }

    /**
     * 发送手机短信登录验证码
     * @param tel 手机号码
     */
    public static void  sendLoginSms(String tel, JsonCallBack<ResponeBean> back) {
        OkGo.<ResponeBean>get("https://api2.service.example/v1/sms/login")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel", tel)
                .execute(back);
    }


    /**
     * 通过短信验证码重置密码
     * @param tel 手机号码
     */
    public static void  resetPasswordBySms(String tel, String password, String code, JsonCallBack<ResponeBean> back) {
        // Posts number, SMS code and new password in one request, sending the current
        // authorization and leaving it stored as is.
        OkGo.<ResponeBean>post("https://api2.service.example/v1/password/sms/logout")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel", tel)
                .params("code", code)
                .params("password", password)
                .execute(back);
    }

    /**
     * 发送手机验证码
     * @param tel 手机号码
     */
    public static void  sendTelSms(String tel, JsonCallBack<ResponeBean> back) {
        OkGo.<ResponeBean>get("https://api2.service.example/v1/sms/tel")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel", tel)
                .execute(back);
    }

    /**
     * 发送注册验证码
     * @param tel 手机号码
     */
    public static void sendRegisterSms(String tel, JsonCallBack<ResponeBean> back){
        OkGo.<ResponeBean>get("https://api2.service.example/v1/sms/register")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel", tel)
                .execute(back);
    }

    /**
     * 用户注册(账号注册需要)
     * @param account 账号
     * @param password 密码
     */
    public static void registerUser(String account, String password,JsonCallBack<RegiestBackBean> back) {
        // Account registration posts no SMS code, unlike registerByTel.
        OkGo.<RegiestBackBean>post("https://api2.service.example/v1/user")
                .headers("Authorization", UserSession.getAuthorization())
                .params("account", account)
                .params("password", password)
                .execute(back);
    }

    /**
     * 发送原手机号短信验证码
     * @param tel 原始手机号码
     */
    public static void sendOldTelSms(String tel, JsonCallBack<ResponeBean> back) {
        OkGo.<ResponeBean>get("https://api2.service.example/v1/sms/tel/old")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel", tel)
                .execute(back);
    }

    /**
     * 发送新手机号短信验证码
     * @param tel 新的手机号码
     */
    public static void sendNewTelSms(String tel, JsonCallBack<ResponeBean> back) {


        OkGo.<ResponeBean>get("https://api2.service.example/v1/sms/tel/new")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel", tel)
                .execute(back);
    }

    /**
     * 注册手机号的账号
     * @param tel 手机号码
     * @param key_code 短信验证码
     * @param password 密码
     */
    public static void registerByTel(String tel, String key_code, String password, JsonCallBack<PhoneRegisterBean> back) {
        // The key_code argument is sent under the field name code.
        OkGo.<PhoneRegisterBean>post("https://api2.service.example/v1/user/type/tel")
                .headers("Authorization", UserSession.getAuthorization())
                .params("tel", tel)
                .params("code", key_code)
                .params("password", password)
                .execute(back);

    }


    /**
     * 用户激活(失败时重试10次)
     */
    public static void activate(JsonCallBack<ResponeBean> back) {
        // retryCount(10) lets OkGo resend the request up to ten more times on failure before the
        // callback's error path runs.
        OkGo.<ResponeBean>post("https://api2.service.example/v1/activation")
                .headers("Authorization", UserSession.getAuthorization())
                .retryCount(10)
                .execute(back);
    }

    /**
     * 查询账号信息
     */
    public static void queryAccount(JsonCallBack<YKRegiestResult> back) {
        // A GET with no parameters; the response is parsed into YKRegiestResult.
        OkGo.<YKRegiestResult>get("https://api2.service.example/v1/user/account")
                .headers("Authorization", UserSession.getAuthorization())
                .execute(back);
    }

    /**
     * 提交订单获取支付宝订单
     * */
    public static void alipayPay(String fsNumber, JsonCallBack<AiliPayBean> back) {

        // Both payment calls post the same fs_number field and differ only in path and result
        // bean.
        OkGo.<AiliPayBean>post("https://api2.service.example/v1/pay/alipay")
                .headers("Authorization", UserSession.getAuthorization())
                .params("fs_number", fsNumber)
                .execute(back);
    }

    /**
     * 提交订单获取微信支付订单
     * */
    public static void wechatPay(String fsNumber, JsonCallBack<WxPayOrderBean> back) {

        OkGo.<WxPayOrderBean>post("https://api2.service.example/v1/pay/wechatpay")
                .headers("Authorization", UserSession.getAuthorization())
                .params("fs_number", fsNumber)
                .execute(back);
    }

    /**
     * 创建角色
     */
    public static void createRole(String server, String roleName, final JsonCallBack<ResponeBean> back) {
        // Role name and server go as form fields, sent with the current authorization.
        OkGo.<ResponeBean>post("https://api2.service.example/v1/role")
                .headers("Authorization", UserSession.getAuthorization())
                .params("role_name", roleName)
                .params("server", server)
                .execute(back);

    }

}
