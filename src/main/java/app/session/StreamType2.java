package app.session;

/**
 * The kinds of stream a session registers with the core: the meeting audio streams (same numbers
 * as StreamType) and the remote support streams, one for the session commands and one per module
 * group. The value is the stream type the stream events carry.
 */
public enum StreamType2 implements IntCode
{
    StreamType_Unknown(0),
    StreamType_Audio(3),
    StreamType_RemoteAudio(14),
    StreamType_RemoteAudioControl(15),
    StreamType_RemoteSupport(17),
    StreamType_RS_Misc(18),
    StreamType_RS_Monitoring(19),
    StreamType_RS_Apps(20),
    StreamType_RS_Processes(21),
    StreamType_RS_Configuration(22),
    StreamType_RS_Logs(23),
    StreamType_RS_Screenshot(24),
    StreamType_RS_Chat(25),
    StreamType_RS_Legacy(26);

    private static final IntEnumLookup LOOKUP = new IntEnumLookup(StreamType2.class, StreamType_Unknown);

    private final int value;

    private StreamType2(int value)
    {
        this.value = value;
    }

    @Override
    public final int getValue()
    {
        return value;
    }

    /**
     * An unknown value gives StreamType_Unknown.
     */
    public static StreamType2 fromValue(int value)
    {
        return (StreamType2) LOOKUP.fromCode(value);
    }
}
