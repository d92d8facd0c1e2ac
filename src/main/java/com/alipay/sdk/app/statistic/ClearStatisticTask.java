/*
 * Runnable that pushes statistic strings through a StatisticSender and uses one preference key as
 * a single slot for a record that could not be sent. Each failed send writes to that same key.
 */
package com.alipay.sdk.app.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.util.PrefUtils;

import java.io.IOException;

import sdk.core.net.packet.upload.StatisticSender;

final class ClearStatisticTask implements Runnable {
    final Context context;
    final String record;

    ClearStatisticTask(Context context, String record) {
        this.context = context;
        this.record = record;
    }

    // Resends a previously saved record, then sends the current one; an I/O failure saves it for a later retry.
    @Override
    public final void run() {
        StatisticSender sender = new StatisticSender();
        try {
            String savedRecord = PrefUtils.getString(this.context, "alipay_cashier_statistic_record", null);
            // The saved record is removed only when send returns a non-null result. A null result
            // or any throwable leaves it stored for the next run.
            if (!TextUtils.isEmpty(savedRecord) && sender.send(this.context, savedRecord) != null) {
                PrefUtils.remove(this.context, "alipay_cashier_statistic_record");
            }
        } catch (Throwable ignored) {
        }
        try {
            // A null or empty record is neither sent nor saved.
            if (!TextUtils.isEmpty(this.record)) {
                sender.send(this.context, this.record);
            }
        } catch (IOException e) {
            // Only an IOException stores the record; any other throwable drops it.
            PrefUtils.putString(this.context, "alipay_cashier_statistic_record", this.record);
        } catch (Throwable ignored) {
        }
    }
}
