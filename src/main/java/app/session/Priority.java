package app.session;

/**
 * Four ranks of a quality setting, compared field by field by EntryComparator.
 */
public class Priority {
   public int first;
   public int second;
   public int third;
   public int fourth;
}
