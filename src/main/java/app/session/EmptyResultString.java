package app.session;

public class EmptyResultString extends TypedValue {
   public static final EmptyResultString EMPTY = new EmptyResultString(0, "");

   public EmptyResultString(int kind, String payload) {
      super(kind, payload);
   }
}
