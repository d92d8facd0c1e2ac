// Stand-in for the Alipay payment client: no payment is made; each payment answers unpaid unless a test set the next one paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean nextResultPaid;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook: whether the next payV2 answers paid ("9000"); later ones answer unpaid again.
     */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    /**
     * Answers with resultStatus "9000" (paid) or "6001" (the user left without paying), plus
     * result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean paid = nextResultPaid;
        nextResultPaid = false;
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}
