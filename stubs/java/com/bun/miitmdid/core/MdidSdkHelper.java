// Stand-in for the MSA device identifier service (OAID/AAID/VAID): the device gives no ids unless a test hands some in.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {

    private static String[] ids;

    /**
     * Test hook: the ids the device gives from now on; all null gives none again.
     */
    public static void setIds(String oaid, String aaid, String vaid) {
        ids = oaid == null && aaid == null && vaid == null ? null : new String[]{oaid, aaid, vaid};
    }

    /**
     * Without ids answers 1008612 (device not supported) and calls no listener. With ids, hands
     * them to listener.OnSupport before returning 0.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String[] given = ids;
        if (given == null) {
            return 1008612;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return given[0];
            }

            @Override
            public String getAAID() {
                return given[1];
            }

            @Override
            public String getVAID() {
                return given[2];
            }

            @Override
            public void shutDown() {
            }
        });
        return 0;
    }
}
