package app.session;

public class EmptyResultString extends TypedValue {
   public static final EmptyResultString EMPTY = new EmptyResultString(0, "");

   /** The same as kind and payload, under the names most callers read. */
   public final int size;
   public final String value;

   public EmptyResultString(int kind, String payload) {
      super(kind, payload);
      this.size = kind;
      this.value = payload;
   }
}
