/*
 * Converts Integer values to and from bytes: encoding goes through HelperFuncs.intToLeBytes4,
 * while decoding reads one int from the buffer only when length is 4 and otherwise logs and
 * returns null.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.nio.ByteBuffer;

public class IntSerializer implements Deserializer, Serializer {
   @Override
   public Object deserialize(ByteBuffer buffer, int length) {
      return this.decodeInt(buffer, length);
   }

   @Override
   public byte[] serialize(Object value) {
      // A non-Integer value throws ClassCastException, and null throws NullPointerException when
      // encodeInt unboxes it.
      return this.encodeInt((Integer)value);
   }

   IntSerializer() {
   }

   public final byte[] encodeInt(Integer value) {
      return HelperFuncs.intToLeBytes4(value.intValue());
   }

   public final Integer decodeInt(ByteBuffer buffer, int length) {
      Integer result;
      if(length == 4) {
         result = Integer.valueOf(buffer.getInt());
      } else {
         Logging.error("TV_IntDeserializer", "invalid length=" + length);
         result = null;
      }

      return result;
   }
}
