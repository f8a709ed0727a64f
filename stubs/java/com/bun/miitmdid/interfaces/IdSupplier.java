// Stand-in for the MSA device identifier (OAID) SDK's id supplier; no package registry serves it.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
