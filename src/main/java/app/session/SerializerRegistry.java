/*
 * Holds one shared instance each of the int, long and string serializers.
 */
package app.session;

public class SerializerRegistry {
   public static final IntSerializer intSerializer = new IntSerializer();
   public static final LongSerializer longSerializer = new LongSerializer();
   public static final StringSerializer stringSerializer = new StringSerializer();
}
