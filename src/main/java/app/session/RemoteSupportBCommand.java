/*
 * Binary command in the RemoteSupport category. It is either built new from a command type or
 * built from an existing command's handle, and getCommandType decodes the stored byte through
 * RemoteSupportCommandType.
 */
package app.session;

import com.ixnevan.teamviewerlib.bcommands.BCommand;

public class RemoteSupportBCommand extends BCommand {
    public RemoteSupportBCommand(RemoteSupportCommandType command) {
        super(ControlCommandType.RemoteSupport, command.getCode());
    }

    public RemoteSupportBCommand(BCommand binaryCommand) {
        super(binaryCommand.getHandle());
    }

    public RemoteSupportCommandType getCommandType() {
        return RemoteSupportCommandType.fromCode(getCommandTypeCode());
    }

    @Override
    public String toString() {
        return super.toString() + " ct=" + getCommandType();
    }
}
