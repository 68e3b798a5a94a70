/*
 * Interface implemented by the field enums here to expose a one-byte code.
 */
package app.session;

public interface ByteCodeValue {
   byte getCode();
}
