package com.dordadex.http.constant;

public interface HttpConstant {
    /**
     * HOST ends with a slash and every path below has none, so HOST + "v1/login" gives a single
     * slash. These are compile-time constants, so callers must be recompiled after changing them.
     */
    String HOST = "https://api2.backend.example/";

    String CODEKEY = "code";//状态码key
    String MSG_KEY = "message";//描述信息key
    String STATUS_KEY = "status";//状态信息状态码key

    /**
     * These two paths differ only in segment order, so don't swap them.
     */
    String USER_MODIFY_PASSWORD_SMS_LOGOUT = HOST + "v1/sms/password/logout";
    String USER_MODIFY_PASSWORD_LOGOUT = HOST + "v1/password/sms/logout";
    //修改手机号 短信验证
    String USER_BIND_PHONE_SMS = HOST + "v1/sms/tel";
    // 修改手机号
    String USER_BIND_PHONE = HOST + "v1/user/tel";
    //查询当前用户是否绑定
    String USER_HASBIND_PHONE = HOST + "v1/user/accountPhone";
    //修改手机号 验证原手机号码
    String OLD_PHONE_SMS = HOST + "v1/sms/tel/old";
    //修改手机号 新手机
    String NEW_PHONE_SMS = HOST + "v1/sms/tel/new";
    //修改成新手机号码
    String MODIFY_PHONE = HOST + "v1/user/tel/new";
    //场景: 未注册用户 发送短信(注册)
    String USER_REGISTER_SMS = HOST + "v1/sms/register";
    // 场景: 未注册用户 手机号注册
    String USER_REGISTER_PHONE = HOST + "v1/user/type/tel";
    //场景: 已注册手机号用户 验证码登录
    String PHONE_LOGIN = HOST + "v1/login/code";
    //场景: 已注册手机号用户 发送登录验证码
    String PHONE_LOGIN_SMS = HOST + "v1/sms/login";
    //场景:创建订单
    String CREATE_ORDER = HOST + "v1/jzac";
    //微信支付
    String ORDER_WXPAY = HOST + "v1/pay/wechatpay";
    //支付宝支付
    String ORDER_ALIPAY = HOST + "v1/pay/alipay";
    //场景：SDK APP-KEY激活验证接口
    String SDKACTIVATION = HOST + "v1/activation";
    //场景：SDK 注册用户
    String USER_REGIEST = HOST + "v1/user";
    //场景：SDK 注册账号
    String USER_YK_REGIEST = HOST + "v1/user/account";
    //场景：SDK 注册用户 发送短信
    String USER_SENDSMS = HOST + "v1/user/sendSms";
    //场景：修改密码
    String USER_MODIFPWD = HOST + "v1/password";
    //场景：登录
    String USER_LOGIN = HOST + "v1/login";
    //场景：登出
    String USER_LOGOUT = HOST + "v1/logout";
    //场景：上传崩溃日志
    String UPLOAD_CRASH = HOST + "v1/log/crash";
    //场景：上传用户信息
    String UPLOAD_USERINFO = HOST + "v1/role";
    String USER_INFO = HOST + "v1/info";
}
