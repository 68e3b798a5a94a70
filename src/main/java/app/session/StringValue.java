package app.session;

/**
 * A string parameter read from a command: kind (also read as count) is 0 when the parameter is
 * absent; value is the string (the same object as payload).
 */
public class StringValue extends EmptyResultString {
   public static final StringValue EMPTY = new StringValue(0, "");
   public final int count;

   public StringValue(int kind, String value) {
      super(kind, value);
      this.count = kind;
   }
}
