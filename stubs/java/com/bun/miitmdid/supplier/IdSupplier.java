// Stand-in for the MSA device identifier service (OAID/AAID/VAID): the device gives no ids unless a test hands some in.
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();

    String getAAID();

    String getVAID();

    void shutDown();
}
