/*
 * Lists connection modes with fixed codes 0 to 10, read through getValue. The three deprecated
 * modes keep their codes, so the numbering has no gaps.
 */
package app.session;

public enum ConnectionMode {
    CM_Unknown(0),
    RemoteControl(1),
    @Deprecated
    RemoteControl_Limited(2),
    @Deprecated
    RemoteControl_Full(3),
    @Deprecated
    Presentation(4),
    Filetransfer(5),
    VPN(6),
    SessionPlayer(7),
    Incoming_Presentation(8),
    Meeting(9),
    RemoteSupport(10);
    
    private final int value;

    private ConnectionMode(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
