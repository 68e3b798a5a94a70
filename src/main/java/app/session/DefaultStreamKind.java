/*
 * Lists default stream kinds with fixed codes 0 to 8, read through getValue; UnknownStream is 0
 * and PrivateStream is 1.
 */
package app.session;

public enum DefaultStreamKind {
    UnknownStream(0),
    PrivateStream(1),
    DefaultStream_Misc(2),
    DefaultStream_Screen(3),
    DefaultStream_Audio(4),
    DefaultStream_Video(5),
    DefaultStream_Chat(6),
    DefaultStream_File(7),
    DefaultStream_VPN(8),;
    
    final int value;

    private DefaultStreamKind(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
