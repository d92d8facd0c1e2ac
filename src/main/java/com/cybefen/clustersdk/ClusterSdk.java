/*
 * Static facade that routes a game's lifecycle, login, logout, payment and role-upload calls
 * either to YSDK or to DordaDexEngine, chosen by whether the app's package name contains
 * "tencent". init must run first: it stores packageName, which every routing check reads,
 * configures the shared OkGo client and its common headers, and starts the engine, crash handler
 * and optional GDT reporting. The H5 flag suppresses several engine calls on the non-YSDK path. On
 * Android Q and later, uploadDeviceInfo first gathers OAID, AAID and VAID through MdidSdkHelper,
 * refreshes the Info header and then uploads. checkAndRequestPermission hands callbacks to
 * PermissionActivity when READ_PHONE_STATE is missing.
 */
package com.cybefen.clustersdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.google.gson.Gson;
import com.cybefen.clustersdk.bean.GdtBean;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.listener.GameListener;
import com.cybefen.clustersdk.utils.CrashHandler;
import com.cybefen.clustersdk.utils.DoubleClickUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.dordadex.engine.LogoutCallBack;
import com.dordadex.engine.UploadGameUserInfoCallback;
import com.dordadex.engine.UserLoginCallBack;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.DeviceInfo;
import com.dordadex.utils.ChannelJsonFileUtil;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.DeviceUtils;
import com.dordadex.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class ClusterSdk {
    /**
     * packageName is set only in init, so calling this earlier throws a NullPointerException.
     */
    static boolean isYsdk(){
        return packageName.contains("tencent");
    }
    private static boolean isToutiao(){
        return packageName.contains("toutiao");
    }
    private static String packageName;
    /**
     * When true on the non-YSDK path, onResume, onPause, logout and initListener skip the engine.
     */
    private static boolean isH5=false;
    public static void setH5(boolean isH5){
        ClusterSdk.isH5=isH5;
    }
    static boolean isH5(){
        return isH5;
    }
    /**
     * game_id is stored in preferences, and packageName is set before any routing check can run.
     * The HTTP client is configured before the engine is initialised.
     */
    public static void init(Application application,final String gameId,String gameKey){
        SPUtils.put(application,"game_id",gameId);
        packageName=application.getPackageName();
        ClusterSdk.initHttpConfig(application);
        DordaDexEngine.getEngineInstance().initEngine(application);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(application);
        YsdkUserApi.getInstance().setGameKey(gameKey);
        // GDT reporting is enabled only when the app ships gdt.json. onResume checks the same file
        // before logging START_APP.
        if(ChannelJsonFileUtil.isJsonFileExist(application,"gdt.json")){
            GdtBean gdt = GdtBean.jsonToObject(application,"gdt.json");
            GDTAction.init(application,gdt.getUserActionSetId(),gdt.getAppSecretKey());
        }
        // The identifier library is initialised only on Android Q and later, the same condition
        // under which uploadDeviceInfo(Context) calls MdidSdkHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            JLibrary.InitEntry(application);
        }
    }
    /**
     * Requested orientation captured in onCreate. onResume re-applies it only when gdt.json
     * exists.
     */
    private static int orientation;
    public static final int GDT_LOG_ACTION_KEY=222;

    private static void uploadDeviceInfo(){
        DordaDexEngine.getEngineInstance().uploadInfo();
    }
    public static void uploadDeviceInfo(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // The listener may run on a worker thread. It saves the identifiers as JSON under
            // KEY_ANDROID_Q_HEADER, refreshes the Info header and then uploads. A null supplier
            // returns without uploading.
            int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener(){
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    if(idSupplier==null){
                        return;
                    }
                    DeviceInfo.DeviceBean.AndroidBean.AndroidQ androidQ = new DeviceInfo.DeviceBean.AndroidBean.AndroidQ();
                    androidQ.setOaid(idSupplier.getOAID());
                    androidQ.setAaid(idSupplier.getAAID());
                    androidQ.setVaid(idSupplier.getVAID());
                    updateDeviceInfoHeader(androidQ);
                    SPUtils.put(DordaDexEngine.getEngineInstance().getMyapplication(),"KEY_ANDROID_Q_HEADER",new Gson().toJson(androidQ));
                    uploadDeviceInfo();
                    idSupplier.shutDown();
                }
            });

            // Each listed error code uploads at once, without the Q identifiers. The exception is
            // 1008614, where the callback performs the upload. A code not listed here causes no
            // upload from this method.
            if (code == 1008612) {
                Log.e("TAG_DEVICE_ID","不支持的设备");
                uploadDeviceInfo();
            } else if(code == 1008613) {
                Log.e("TAG_DEVICE_ID","加载配置文件出错");
                uploadDeviceInfo();
            } else if(code == 1008611) {
                Log.e("TAG_DEVICE_ID","不支持的设备厂商");
                uploadDeviceInfo();
            } else if(code == 1008614) {
                Log.e("TAG_DEVICE_ID","获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if(code == 1008615) {
                Log.e("TAG_DEVICE_ID","反射调用出错");
                uploadDeviceInfo();
            }
        }else {
            uploadDeviceInfo();
        }
    }

    private static void updateDeviceInfoHeader(DeviceInfo.DeviceBean.AndroidBean.AndroidQ androidQ){
        // The Info header is rebuilt from device info plus the Q identifiers, escaped by
        // CommonUtils.toUnicode, and added under the same key that initHttpConfig used.
        HttpHeaders header=new HttpHeaders("Info", CommonUtils.toUnicode(DeviceUtils.getDeviceInfoJson(OkGo.getInstance().getContext(),androidQ),"UTF-8"));
        OkGo.getInstance().addCommonHeaders(header);
    }

    public static void onCreate(Activity activity) {
        if(isYsdk()){
            YSDKApi.onCreate(activity);
        }
        // Saved so that onResume can restore it.
        orientation = activity.getRequestedOrientation();
    }
    public static void onResume(Activity activity){
        if(isYsdk()){
            YSDKApi.onResume(activity);
        }
        else if(!isH5){
            DordaDexEngine.getEngineInstance().onResume(activity);
        }
        // START_APP is logged on each resume while gdt.json exists. The orientation saved in
        // onCreate is restored only in this branch.
        if(ChannelJsonFileUtil.isJsonFileExist(activity,"gdt.json")){
            GDTAction.logAction("START_APP");

                activity.setRequestedOrientation(orientation);

        }
    }
    public static void onPause(Activity activity){
        if(isYsdk()){
            YSDKApi.onPause(activity);
        }else if(!isH5){
            DordaDexEngine.getEngineInstance().onPause(activity);
        }
    }
    public static void onStop(Activity activity){
        if(isYsdk()){
            YSDKApi.onStop(activity);
        }
    }
    public static void onDestroy(Activity activity){
        if(isYsdk()){
            YSDKApi.onDestroy(activity);
            // The loop timer in YsdkUserApi is stopped alongside YSDK's own destroy.
            YsdkUserApi.getInstance().stopLoopTimer();
        }
    }
    public static void onRestart(Activity activity){
        if(isYsdk()){
            YSDKApi.onRestart(activity);
        }
    }
    public static void onActivityResult(int requestCode,int resultCode,Intent data){
        if(isYsdk()){
            YSDKApi.onActivityResult(requestCode, resultCode, data);
        }
    }
    public static void handleIntent(Intent intent){
        if(isYsdk()){
            YSDKApi.handleIntent(intent);
        }
    }

    /**
     * Unlike logout, login does not check isH5, so the engine's login step starts in H5 mode as
     * well.
     */
    public static void login(Activity activity){
        if(isYsdk()){
            YsdkUtils.login(activity);
        }else {
            DordaDexEngine.getEngineInstance().startLoginStep();
        }
    }
    public static void logout(Activity activity){
        if(isYsdk()){
            YsdkUtils.logout(activity);
        }else if(!isH5){
            DordaDexEngine.getEngineInstance().sdklogout();
        }
    }
    public static void initListener(Activity activity, final GameListener gameListener){
        // The game listener is handed to YsdkUtils on every path. In H5 mode no engine listeners
        // are registered.
        YsdkUtils.setGameListener(gameListener);
        if(isYsdk()){
            YsdkUtils.setDefaultUserListener(activity);
        }else {
            if(!isH5){
                // Adapts the engine's slug and token callback into a LoginResultBean.DataBean for
                // the game listener.
                UserLoginCallBack loginCallBack=new UserLoginCallBack() {
                    @Override
                    public void loginSuccess(String slug, String token) {
                        LoginResultBean.DataBean result=new LoginResultBean.DataBean();
                        result.setSlug(slug);
                        result.setToken(token);
                        gameListener.loginSuccess(result);
                    }
                    @Override
                    public void loginFail() {
                        gameListener.loginFail();
                    }
                };
                LogoutCallBack logout = new LogoutCallBack() {
                    @Override
                    public void logoutCallback(boolean isSwitch) {
                        gameListener.logoutCallback(isSwitch);
                    }
                };
                DordaDexEngine.getEngineInstance().addLoginSuccessListener(loginCallBack);
                DordaDexEngine.getEngineInstance().addLogoutSuccessListener(logout);
            }
        }
    }

    /**
     * 已废弃，请调用带infoJson参数的pay函数
     */
    @Deprecated
    public static void pay(Activity activity,String price,String productId,String productName,String serverOrderId,String roleId,String roleName,String serverId,
                           String serverName,String callBackUrl,int imgResId){
        // A rapid repeat tap is ignored. This overload forwards an empty infoJson.
        if(!DoubleClickUtils.isDoubleClick()){
            YsdkUserApi.getInstance().payByThirdOrYsdk(activity,price,productId,productName,serverOrderId,roleId,roleName,serverId,serverName,callBackUrl,"",imgResId);
        }
    }

    /**
     * 调用支付函数
     */
    public static void pay(Activity activity,String price,String productId,String productName,String serverOrderId,String roleId,String roleName,String serverId,
                           String serverName,String callBackUrl,String infoJson,int imgResId){
        // A tap that DoubleClickUtils treats as a repeat is dropped silently, with no callback to
        // the game.
        if(!DoubleClickUtils.isDoubleClick()){
            YsdkUserApi.getInstance().payByThirdOrYsdk(activity,price,productId,productName,serverOrderId,roleId,roleName,serverId,serverName,callBackUrl,infoJson,imgResId);
        }
    }

    public static void uploadRoleInfo(String roleId,String roleName){
        // Only the engine path uploads; on YSDK this does nothing, and a failed upload is ignored.
        if(!isYsdk()){
            DordaDexEngine.getEngineInstance().uploadGameUserInfo(roleId, roleName, new UploadGameUserInfoCallback() {
                @Override
                public void onSuccess() {
                    Log.i("Main", "角色上传成功");
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * Key a caller can pass to checkAndRequestPermission. A second call with the same key replaces
     * the callback stored in the SparseArray.
     */
    public static final int UPLOAD_DEVICE_INFO_KEY=111;
    /**
     * Only READ_PHONE_STATE is checked. When it is already granted, call runs at once on the
     * calling thread. Otherwise it is parked under key and run by PermissionActivity after the
     * user answers.
     */
    @TargetApi(23)
    public static void checkAndRequestPermission(Activity activity,Function call,boolean callWithoutPermission,int key){
        List<String> permissionList = new ArrayList<>();
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissionList.size() == 0) {
            call.fun();
        } else {
            Intent intent = new Intent(activity, PermissionActivity.class);
            intent.putExtra(PermissionActivity.KEY_CALL_WITHOUT_PERMISSION,callWithoutPermission);
            intent.putExtra(PermissionActivity.PERMISSIONS_KEY, (ArrayList) permissionList);
            // The callback is stored before the activity starts, so it is in the map when the
            // result arrives.
            PermissionActivity.callbacks.put(key,call);
            activity.startActivity(intent);
        }
    }


    /**
     * Every OkGo request shares this client: cookies persisted through DBCookieStore, full body
     * logging, no cache and no retries.
     */
    private static void initHttpConfig(Application application){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("HttpManagerOkGo");
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(application)));
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        //超时时间设置
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);                      //全局的读取超时时间
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);                     //全局的写入超时时间
        // Example: 20000 ms is a 20-second limit for each of read, write and connect. The common
        // headers below include an Info header built with null Q identifiers and an empty
        // Authorization value.
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        //-------------------------- Okgo初始化配置 ---------------------------------------
        OkGo.getInstance().init(application)                           //初始化
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式
                .setCacheTime(-1)            //全局统一缓存时间
                .addCommonHeaders(new HttpHeaders("Accept","application/json"))
                .addCommonHeaders(new HttpHeaders("Info", CommonUtils.toUnicode(DeviceUtils.getDeviceInfoJson(application,null),"UTF-8")))
                .addCommonHeaders(new HttpHeaders("Authorization", ""))
                .setRetryCount(0);                       //全局统一超时重连次数
    }
}
