/*
 * Maps each compression choice to a fixed integer code from 0 to 8, read through getValue, with
 * Compression_Undefined holding 0.
 */
package app.session;

public enum CompressionType {
    Compression_Undefined(0),
    Compression_None(1),
    Compression_ZLibLevel9(2),
    Compression_ZLibLevel6(3),
    Compression_ZLibLevel3(4),
    Compression_ZLibLevel3RLE(5),
    Compression_ZLibLevel1(6),
    Compression_ZLibLevel1RLE(7),
    Compression_ZLibLevel0(8),;
    
    final int value;

    private CompressionType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
