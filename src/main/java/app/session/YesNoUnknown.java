/*
 * Three answers mapped to ints: Yes 0, No 1, Unknown 2.
 */
package app.session;

public enum YesNoUnknown {
   Yes(0),
   No(1),
   Unknown(2);

   private final int value;

   private YesNoUnknown(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
