// Stand-in for the MSA device identifier service (OAID/AAID/VAID): the device gives no ids unless a test hands some in.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
