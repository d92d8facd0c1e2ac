package com.cybefen.clustersdk;

/**
 * @ClassName: YsdkConstants
 * @Description: 与 YSDK 相关的常量
 */
public class YsdkConstants
{
    //转跳微信 正则
    static String REX = "weixin://[\\w\\/\\?\\%\\&\\=]+";

    static final String LOGIN_URL = "https://api.sdk-host.example/v1/login/yyb";//登录地址
    static final String BALANCE_URL = "https://api.sdk-host.example/v1/balance/yyb";//余额请求地址
    static final String PAY_URL = "https://api.sdk-host.example/v1/pay/yyb";//充值地址

    /**
     * Renaming this preference key loses the stored flag, so REGISTER would be reported again.
     */
    static final String KEY_GDT_REGISTER = "gdt_register";//广点通 是否 已上报注册 标志

}
