/*
 * start packs price, trade number and item name into intent extras and launches this activity.
 * onCreate reads them back and shows a PayObtainDialog with the static payment callback. That
 * callback is shared by every instance, so the value set last through setPayCallBack is used. If
 * it was never set, null is passed on.
 */
package com.dordadex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordadex.engine.PayCallBack;
import com.dordadex.ui.pay.PayObtainDialog;

public class PayActivity extends Activity {
    private String price;
    private String tradeNo;
    private String propsName;
    /**
     * Static, so it outlives any single instance and must be set before start is called.
     */
    private static PayCallBack payCallBack;

    /**
     * The extra keys price, trade_no and props_name must match the ones read in onCreate.
     */
    public static void start(Activity activity, String price, String tradeNo, String propsName) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("trade_no", tradeNo);
        intent.putExtra("props_name", propsName);
        activity.startActivity(intent);
    }

    public static void setPayCallBack(PayCallBack payCallBack) {
        PayActivity.payCallBack = payCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra reads back as null.
        price = intent.getStringExtra("price");
        tradeNo = intent.getStringExtra("trade_no");
        propsName = intent.getStringExtra("props_name");
        PayObtainDialog payObtainDialog = new PayObtainDialog(this);
        payObtainDialog.show(price, tradeNo, propsName, payCallBack);
    }
}
