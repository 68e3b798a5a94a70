package app.session;

/**
 * A byte-array parameter read from a command: kind is 0 when the parameter is absent; value is
 * the bytes (the same array as payload).
 */
public class BytesResult extends EmptyResultBytes {
   public static final BytesResult EMPTY = new BytesResult(0, null);
   public final byte[] value;

   public BytesResult(int kind, byte[] value) {
      super(kind, value);
      this.value = value;
   }
}
