package com.bun.supplier;

/** Stand-in for the MSA OAID SDK's identifiers of this device. */
public interface IdSupplier {
    String getOAID();
}
