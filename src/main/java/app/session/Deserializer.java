/*
 * Turns length bytes read from a ByteBuffer into an object.
 */
package app.session;

import java.nio.ByteBuffer;

public interface Deserializer {
   Object deserialize(ByteBuffer buffer, int length);
}
