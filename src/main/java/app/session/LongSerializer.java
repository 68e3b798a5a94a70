/*
 * Converts Long values to and from bytes: encoding uses HelperFuncs.longToLeBytes8, while decoding
 * reads one long from the buffer only when length is 8 and otherwise logs and returns null.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.nio.ByteBuffer;

public class LongSerializer implements Deserializer, Serializer {
   @Override
   public Object deserialize(ByteBuffer buffer, int length) {
      return this.decodeLong(buffer, length);
   }

   @Override
   public byte[] serialize(Object value) {
      // A null value throws NullPointerException when encodeLong unboxes it.
      return this.encodeLong((Long)value);
   }

   LongSerializer() {
   }

   public final byte[] encodeLong(Long value) {
      return HelperFuncs.longToLeBytes8(value.longValue());
   }

   public final Long decodeLong(ByteBuffer buffer, int length) {
      Long result;
      if(length == 8) {
         result = Long.valueOf(buffer.getLong());
      } else {
         Logging.error("TV_LongDeserializer", "invalid length=" + length);
         result = null;
      }

      return result;
   }
}
