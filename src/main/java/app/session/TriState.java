/*
 * Three-valued state mapped to ints 0 to 2; fromValue searches all constants and falls back to
 * UNKNOWN for any other int, e.g. 5.
 */
package app.session;

public enum TriState {
   UNKNOWN(0),
   TRUE(1),
   FALSE(2);

   private final int value;

   private TriState(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }

   public static final TriState fromValue(int value) {
      TriState[] states = values();
      int length = states.length;

      for(int i = 0; i < length; ++i) {
         TriState state = states[i];
         if(state.getValue() == value) {
            return state;
         }
      }

      return UNKNOWN;
   }
}
