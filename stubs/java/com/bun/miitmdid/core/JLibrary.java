// Stand-in for the MSA device identifier service (OAID/AAID/VAID): the device gives no ids unless a test hands some in.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    /**
     * Nothing to load in the stand-in.
     */
    public static void InitEntry(Context context) {
    }
}
