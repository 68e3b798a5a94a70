/*
 * One-byte field tags for an access request: what access is asked for, and a timeout.
 */
package app.session;

public enum AccessField implements ByteCodeValue {
    WhatAccess(1),
    Timeout(2);
    
    private final byte code;

    private AccessField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
