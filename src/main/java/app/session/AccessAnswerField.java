/*
 * One-byte field tags for an access answer; each constant narrows its number to a byte once, when
 * it is constructed.
 */
package app.session;

public enum AccessAnswerField implements ByteCodeValue {
    WhatAccess(1),
    Answer(2),
    DenyReason(3);
    
    private final byte code;

    private AccessAnswerField(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }
}
