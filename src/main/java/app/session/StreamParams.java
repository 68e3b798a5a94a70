package app.session;

/**
 * What a stream is registered with: its type and the stream features it requires from the
 * subscriber. The streams of this app require no extra features.
 */
public final class StreamParams
{
    public final StreamType2 streamType;
    public final int requiredFeatures;

    private StreamParams(StreamType2 streamType, int requiredFeatures)
    {
        this.streamType = streamType;
        this.requiredFeatures = requiredFeatures;
    }

    public static StreamParams create(StreamType2 streamType)
    {
        return new StreamParams(streamType, 0);
    }

    public static StreamParams forStreamType(StreamType2 streamType)
    {
        return create(streamType);
    }
}
