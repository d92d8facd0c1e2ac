/*
 * Checks the rules of the helper libraries the SDK relies on. It covers phone-number encoding, hex
 * and MD5 helpers, HMAC-SHA1 and pay signatures, fen-to-yuan text, a missing game config, and
 * Alipay's statistic resend task. It also checks how JsonCallBack turns server JSON and network
 * failures into onCallBackSuccess or onCallBackError. Rec records the last outcome as one string.
 * answer runs a JSON body through the same convert-then-deliver path without any network, while
 * the tests that use real requests poll with waitFor until Rec has been called.
 */
package com.dordadex;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bytedance.common.utility.HexUtils;
import com.bytedance.common.utility.phone.PhoneUtils;
import com.cybefen.clustersdk.SdkTestBase;
import com.dordadex.api.AccountApi;
import com.dordadex.http.bean.GameConfig;
import com.dordadex.http.bean.LoginResult;
import com.dordadex.http.bean.ResponeBean;
import com.dordadex.http.callback.JsonCallBack;
import com.dordadex.utils.CommonUtils;
import com.dordadex.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

public class LibraryRulesTest extends SdkTestBase {
    /**
     * Expected error texts: UNSTABLE for a failed connection, NO_NETWORK for a failing code that
     * has no message.
     */
    private static final String UNSTABLE = "网络连接不稳定呢，请稍候再试试吧";
    private static final String NO_NETWORK = "网络不给力,请检查网络设置";

    /** Records "ok code message" or "error msg", as a caller of JsonCallBack would see it. */
    static class Rec<T> extends JsonCallBack<T> {
        /**
         * Stays null until a callback runs. Each later callback overwrites it, so it holds only
         * the last outcome.
         */
        String got;

        Rec(Class<T> type, boolean zeroIsSucc) {
            super(type, zeroIsSucc);
        }

        @Override
        public void onCallBackError(String msg) {
            got = "error " + msg;
        }

        @Override
        public void onCallBackSuccess(T response) {
            // Only ResponeBean results show their code and message. Any other type records just
            // "ok".
            got = response instanceof ResponeBean
                    ? "ok " + ((ResponeBean) response).getCode() + " " + ((ResponeBean) response).getMessage() : "ok";
        }
    }

    /**
     * Lowercase hex, e.g. {0x0a, -1} gives "0aff"; used as the reference the library output must
     * equal.
     */
    private static String hex(byte[] bytes) {
        return HexFormat.of().formatHex(bytes);
    }

    private static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Hands a body to convertResponse and its outcome to onSuccess/onError, as OkGo does. */
    private static String answer(String json, boolean zeroIsSucc) {
        Rec<ResponeBean> rec = new Rec<>(ResponeBean.class, zeroIsSucc);
        okhttp3.Response response = new okhttp3.Response.Builder()
                .request(new Request.Builder().url("https://api2.service.example/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json)).build();
        try {
            rec.onSuccess(Response.success(rec.convertResponse(response), response.headers()));
        } catch (Throwable t) {
            rec.onError(Response.error(t));
        }
        return rec.got;
    }

    private String phoneNumber(String line1) {
        TelephonyManager manager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The number is set on the shadowed TelephonyManager, so PhoneUtils reads exactly this
        // text.
        shadowOf(manager).setLine1Number(line1);
        return PhoneUtils.getPhoneNumber(manager);
    }

    @Test
    public void phoneNumberIsTheEncodedElevenDigits() {
        String encoded = hex("13800138000".getBytes(StandardCharsets.UTF_8));
        // A +86 number with separators and the bare eleven digits give the same encoding. A
        // non-Chinese number and an empty line both give "".
        assertEquals(encoded, phoneNumber("+86 138-0013-8000"));
        assertEquals(encoded, phoneNumber("13800138000"));
        assertEquals("", phoneNumber("+1 415 555 0100"));
        assertEquals("", phoneNumber(""));
    }

    @Test
    public void hexUtilsEncodesBytesAndDigests() throws Exception {
        byte[] bytes = {0x0a, -1, 0x7f, 0};
        // Bytes are read unsigned: -1 gives "ff". toHex(bytes, 1, 2) takes two bytes from index 1,
        // giving "ff7f".
        assertEquals("0aff7f00", HexUtils.toHex(bytes));
        assertEquals("ff7f", HexUtils.toHex(bytes, 1, 2));
        // Offset 3 with length 2 runs past the four-byte array.
        assertThrows(IndexOutOfBoundsException.class, () -> HexUtils.toHex(bytes, 3, 2));
        assertEquals(md5("cluster"), HexUtils.md5("cluster".getBytes(StandardCharsets.UTF_8)));
        // An empty input gives null, not the digest of nothing.
        assertNull(HexUtils.md5(new byte[0]));
    }

    @Test
    public void signatureIsHmacSha1Hex() throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("game-key".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = hex(mac.doFinal("slug=u1&time=1700000000".getBytes(StandardCharsets.UTF_8)));
        // The signature is the lowercase hex HMAC-SHA1 of the text, keyed by the UTF-8 bytes of
        // the key.
        assertEquals(expected, CommonUtils.getSignature("slug=u1&time=1700000000", "game-key"));
    }

    @Test
    public void paySignsHashTheDescendingPairsUrlEncoded() throws Exception {
        // The TreeMap iterates amount, extend_data, product_name.
        TreeMap<String, String> params = new TreeMap<>(Map.of("amount", "600", "product_name", "金币 60", "extend_data", "x"));
        // encyptPaySign walks the keys in descending order and ends every pair with "&". It
        // URL-encodes the whole string (the space becomes "+") before MD5.
        String pairs = "product_name=金币 60&extend_data=x&amount=600&";
        assertEquals(md5(URLEncoder.encode(pairs, "UTF-8")), CommonUtils.encyptPaySign(params));
        // encryptPaySign drops extend_data and appends game_id with no trailing "&"; the remaining
        // keys are still descending.
        String signed = "product_name=金币 60&amount=600&game_id=" + GAME_ID;
        assertEquals(md5(URLEncoder.encode(signed, "UTF-8")), Utils.encryptPaySign(params));
        assertEquals(md5(""), CommonUtils.encyptPaySign(new TreeMap<>()));
        assertEquals(md5(""), Utils.encryptPaySign(new TreeMap<>()));
    }

    @Test
    public void fenConvertsToYuanWithoutTrailingZero() {
        // 150 fen gives "1.5", 200 gives "2" with no ".0", and 1 gives "0.01".
        assertEquals("1.5", CommonUtils.fenConvertToYuan("150"));
        assertEquals("2", CommonUtils.fenConvertToYuan("200"));
        assertEquals("0.01", CommonUtils.fenConvertToYuan("1"));
        assertThrows(NumberFormatException.class, () -> CommonUtils.fenConvertToYuan("6元"));
    }

    @Test
    public void missingConfigGivesEmptyGameConfigAndNoConfigBean() {
        // jsonToObject still returns an object, with empty ids, while getConfigBean returns null.
        GameConfig config = GameConfig.jsonToObject(app, "config.json");
        assertEquals("", config.getGame_id());
        assertEquals("", config.getChannel_id());
        assertNull(CommonUtils.getConfigBean(app));
    }

    @Test
    public void statisticTaskResendsSavedRecordAndKeepsOneThatFails() throws Exception {
        // The task's constructor is not public, so it is reached by reflection.
        Class<?> type = Class.forName("com.alipay.sdk.app.statistic.ClearStatisticTask");
        Constructor<?> make = type.getDeclaredConstructor(Context.class, String.class);
        make.setAccessible(true);
        File log = new File(app.getFilesDir(), "alipay_statistic.log");
        com.alipay.sdk.util.PrefUtils.putString(app, "alipay_cashier_statistic_record", "old");
        ((Runnable) make.newInstance(app, "new")).run();
        // One run appends the saved record and then the new one, each as its own line, and clears
        // the saved record.
        assertEquals("old\nnew\n", Files.readString(log.toPath()));
        assertNull(com.alipay.sdk.util.PrefUtils.getString(app, "alipay_cashier_statistic_record", null));
        log.delete();
        // A directory in the log's place makes the next write fail.
        log.mkdir();
        ((Runnable) make.newInstance(app, "later")).run();
        // When the write fails, the new record is saved for a later run.
        assertEquals("later", com.alipay.sdk.util.PrefUtils.getString(app, "alipay_cashier_statistic_record", null));
    }

    @Test
    public void serverRefusalReachesCallerAsItsMessageOrAsDataWithZeroIsSucc() {
        Rec<LoginResult> refused = new Rec<>(LoginResult.class, false);
        AccountApi.login("nobody", "wrong", refused);
        waitFor(() -> refused.got != null);
        // With zeroIsSucc false, a refused login reaches onCallBackError with the server's
        // message.
        assertEquals("error 账号或密码错误", refused.got);
        Rec<ResponeBean> parsed = new Rec<>(ResponeBean.class, true);
        OkGo.<ResponeBean>post("https://api2.service.example/v1/login").params("username", "nobody").execute(parsed);
        waitFor(() -> parsed.got != null);
        // With zeroIsSucc true, the same refusal arrives as data, with code 1.
        assertEquals("ok 1 账号或密码错误", parsed.got);
    }

    @Test
    public void codeWinsOverStatusAndMessagesFallBack() {
        // A code of 0 means success even when status is 1.
        assertEquals("ok 0 fine", answer("{\"code\":0,\"status\":1,\"message\":\"fine\"}", false));
        // With no code, status 2 fails, and the message is passed through.
        assertEquals("error 状态错误", answer("{\"status\":2,\"message\":\"状态错误\"}", false));
        // An empty object counts as success with code 0.
        assertEquals("ok 0 null", answer("{}", false));
        // A failing code with an empty message gets a fixed fallback text, but with no message at
        // all the text is NO_NETWORK.
        assertEquals("error 请求数据不正确", answer("{\"code\":3,\"message\":\"\"}", false));
        assertEquals("error " + NO_NETWORK, answer("{\"code\":3}", false));
        // With zeroIsSucc true, a non-zero code still goes to onCallBackSuccess.
        assertEquals("ok 3 null", answer("{\"code\":3}", true));
    }

    @Test
    public void unreachableServerGivesUnstableNetworkText() {
        Rec<ResponeBean> rec = new Rec<>(ResponeBean.class, false);
        // A ".invalid" host never resolves, so the request fails before any response arrives.
        OkGo.<ResponeBean>get("https://nowhere.invalid/v1/login").execute(rec);
        waitFor(() -> rec.got != null);
        assertEquals("error " + UNSTABLE, rec.got);
        // A SocketTimeoutException wrapped in another exception gives the same UNSTABLE text.
        rec.onError(Response.error(new RuntimeException(new SocketTimeoutException())));
        assertEquals("error " + UNSTABLE, rec.got);
    }
}
