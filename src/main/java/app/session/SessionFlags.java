/*
 * Plain state counters and flag bits; hasFlag is true only when every bit of the mask is set.
 */
package app.session;

public class SessionFlags {
    public int state = 0;
    public long timestamp = 0;
    public int count = 0;
    public long flags = 0;

    public final boolean hasFlag(long mask) {
        return (flags & mask) == mask;
    }
}
