// Stand-in for the MSA device identifier (OAID) SDK's listener; no package registry serves it.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
