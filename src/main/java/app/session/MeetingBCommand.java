/*
 * Binary command in the MeetingCommand category. The constructor stores the meeting command's
 * byte, and getCommandType decodes it back through MeetingCommandType.fromCode.
 */
package app.session;

import com.ixnevan.teamviewerlib.bcommands.BCommand;

public class MeetingBCommand extends BCommand {
    public MeetingBCommand(MeetingCommandType commandType) {
        super(ControlCommandType.MeetingCommand, commandType.getCode());
    }

    public MeetingCommandType getCommandType() {
        return MeetingCommandType.fromCode(getCommandTypeCode());
    }

    @Override
    public String toString() {
        return super.toString() + " ct=" + getCommandType();
    }
}
