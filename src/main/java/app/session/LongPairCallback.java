/*
 * Single-method listener that receives a start and an end long together, so both ends of the range
 * arrive at once.
 */
package app.session;

public interface LongPairCallback {
    void onRangeChanged(long start, long end);
}
