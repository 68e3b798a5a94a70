package app.session;

import com.ixnevan.teamviewerlib.bcommands.BCommand;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

/**
 * Binary command in the TVCommand category: a TvCommandType, or a FileTransferCommandType for the
 * file transfer protocol, which shares the same command byte.
 */
public class CommandMessage extends BCommand {
    public CommandMessage(TvCommandType commandType) {
        super(ControlCommandType.TVCommand, commandType.getCode());
    }

    public CommandMessage(TvCommandType commandType, ParticipantIdentifier receiver) {
        this(commandType);
        setReceiverId(receiver);
    }

    public CommandMessage(TvCommandType commandType, DefaultStreamKind defaultStream) {
        this(commandType);
        setDefaultStream(defaultStream);
    }

    public CommandMessage(TvCommandType commandType, SessionTarget target) {
        this(commandType);
        if (SessionTarget.participantIdentifier != null) {
            setReceiverId(SessionTarget.participantIdentifier);
        }
    }

    /**
     * A file transfer command addressed to the target's participant, if known.
     */
    public CommandMessage(FileTransferCommandType commandType, SessionTarget target) {
        super(ControlCommandType.TVCommand, commandType.getCode());
        if (SessionTarget.participantIdentifier != null) {
            setReceiverId(SessionTarget.participantIdentifier);
        }
    }

    /**
     * Wraps the handle of an existing command, so both objects refer to the same command.
     */
    public CommandMessage(BCommand binaryCommand) {
        super(binaryCommand.getHandle());
    }

    public TvCommandType getCommandType() {
        return TvCommandType.fromCode(getCommandTypeCode());
    }

    /**
     * The sender's participant id.
     */
    public long getParticipantId() {
        return getSenderId();
    }

    public void setReceiverId(ParticipantIdentifier receiver) {
        setReceiverId(receiver.getValue());
    }

    /**
     * File transfer commands (codes TvCommandType leaves unused) show their FileTransferCommandType.
     */
    @Override
    public String toString() {
        TvCommandType type = getCommandType();
        return super.toString() + " ct=" + (type == TvCommandType.TVCmdNone ? FileTransferCommandType.fromCode(getCommandTypeCode()) : type);
    }
}
