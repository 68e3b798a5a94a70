package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.nio.ByteBuffer;

public class StringSerializer implements Deserializer, Serializer {
   @Override
   public Object deserialize(ByteBuffer buffer, int length) {
      return this.decodeString(buffer, length);
   }

   @Override
   public byte[] serialize(Object value) {
      return this.encodeString((String)value);
   }

   StringSerializer() {
   }

   public final byte[] encodeString(String value) {
      return HelperFuncs.toUtf16LeBytes(value + '\u0000');
   }

   public final String decodeString(ByteBuffer buffer, int length) {
      int remaining = buffer.remaining();
      String result;
      if(length <= remaining) {
         byte[] bytes = new byte[length];
         buffer.get(bytes);
         result = HelperFuncs.toUtf16LeString(bytes);
         // strip a trailing NUL terminator
         if(result.length() > 0 && result.charAt(result.length() - 1) == 0) {
            result = result.substring(0, result.length() - 1);
         }
      } else {
         Logging.error("StringDeserializer", "invalid length=" + length + "(remaining length= " + remaining + ")");
         result = null;
      }

      return result;
   }
}
