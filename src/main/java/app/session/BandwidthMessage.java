package app.session;

import com.ixnevan.teamviewerlib.bcommands.BCommand;

/**
 * Connection-level message of one session (ControlCommandType.ControlCommand), exchanged with the
 * network core: statistics, change mode, console logging, connection info, reconnect and bandwidth
 * reports. The session id travels as PacketHeaderField.TeamViewerSessionID.
 */
public class BandwidthMessage extends BCommand {
    public BandwidthMessage(CommandType commandType, int sessionId) {
        super(ControlCommandType.ControlCommand, commandType.getCode());
        put(PacketHeaderField.TeamViewerSessionID, sessionId);
    }

    /**
     * Wraps the handle of an existing command, so both objects refer to the same command.
     */
    public BandwidthMessage(BCommand binaryCommand) {
        super(binaryCommand.getHandle());
    }

    public CommandType getCommandType() {
        return CommandType.fromCode(getCommandTypeCode());
    }

    @Override
    public String toString() {
        return super.toString() + " ct=" + getCommandType();
    }
}
