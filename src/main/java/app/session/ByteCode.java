/*
 * Interface for types that expose a single byte code.
 */
package app.session;

public interface ByteCode {
   byte getCode();
}
