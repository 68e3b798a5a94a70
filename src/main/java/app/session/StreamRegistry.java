package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.settings.Settings;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The streams and participants of one session. The session and its modules register their
 * outgoing streams here and subscribe the partner's incoming ones. Each outgoing stream gets an
 * id, which commands sent on it carry; registering fires EVENT_STREAM_OUT_REGISTERED and
 * subscribing fires EVENT_STREAM_IN_SUBSCRIBED, with the stream's type, id and features.
 * The participants are this device and the partner, each named by its ID and the session id.
 */
public final class StreamRegistry
{
    private final SessionProperties properties;
    private final ParticipantIdentifier localParticipant;
    private final ParticipantIdentifier partnerParticipant;
    private final Map<StreamType2, Integer> outStreams = new EnumMap<StreamType2, Integer>(StreamType2.class);
    private final Map<Integer, StreamType2> inStreams = new HashMap<Integer, StreamType2>();
    private int nextStreamId = 1;
    private boolean released = false;

    public StreamRegistry(SessionProperties properties)
    {
        this.properties = properties;
        long session = properties.sessionId & 0xFFFFFFFFL;
        long ownId = Settings.getInstance().getClientId() & 0xFFFFFFFFL;
        localParticipant = new ParticipantIdentifier((ownId << 32) | session);
        partnerParticipant = new ParticipantIdentifier((properties.dyngateId << 32) | session);
    }

    /**
     * Registers an outgoing stream of the given type. A type registered before keeps its id.
     */
    public void registerStream(StreamType2 streamType, StreamParams params)
    {
        int streamId;
        synchronized (this)
        {
            if (released)
            {
                Logging.warning("StreamRegistry", "registerStream " + streamType + ": registry released");
                return;
            }
            Integer known = outStreams.get(streamType);
            if (known != null)
            {
                streamId = known.intValue();
            }
            else
            {
                streamId = nextStreamId++;
                outStreams.put(streamType, streamId);
            }
        }
        Logging.info("StreamRegistry", "registered out stream " + streamType + " (" + streamId + ")");
        EventData data = new EventData();
        data.put(EventKey.EPARAM_STREAM_TYPE, streamType.getValue());
        data.put(EventKey.EPARAM_STREAM_ID, streamId);
        data.put(EventKey.EPARAM_STREAM_REQUIRED_FEATURES, params != null ? params.requiredFeatures : 0);
        EventHub.getInstance().triggerEvent(EventType.EVENT_STREAM_OUT_REGISTERED, data);
    }

    public void registerOutgoingStream(StreamType2 streamType, StreamParams params)
    {
        registerStream(streamType, params);
    }

    /**
     * The id of the outgoing stream of this type, 0 while none is registered.
     */
    public synchronized int getStreamId(StreamType2 streamType)
    {
        Integer streamId = outStreams.get(streamType);
        return streamId != null ? streamId.intValue() : 0;
    }

    /**
     * Subscribes an incoming stream the partner registered.
     */
    public void subscribe(int streamId, StreamType2 streamType, int requiredFeatures)
    {
        synchronized (this)
        {
            if (released)
            {
                return;
            }
            inStreams.put(streamId, streamType);
        }
        fireInSubscribed(streamId, streamType, true);
    }

    /**
     * Subscribes (enable) or unsubscribes an incoming stream by its id.
     */
    public void subscribeStream(ParticipantIdentifier participant, int streamId, boolean enable)
    {
        StreamType2 streamType;
        synchronized (this)
        {
            streamType = enable ? inStreams.get(streamId) : inStreams.remove(streamId);
        }
        fireInSubscribed(streamId, streamType != null ? streamType : StreamType2.StreamType_Unknown, enable);
    }

    private void fireInSubscribed(int streamId, StreamType2 streamType, boolean enable)
    {
        EventData data = new EventData();
        data.put(EventKey.EPARAM_STREAM_TYPE, streamType.getValue());
        data.put(EventKey.EPARAM_STREAM_ID, streamId);
        data.put(EventKey.EPARAM_STREAM_ENABLE, enable);
        EventHub.getInstance().triggerEvent(EventType.EVENT_STREAM_IN_SUBSCRIBED, data);
    }

    /**
     * Flags of this session's meeting stream of the given type. A remote support session has no
     * meeting streams, so they are 0.
     */
    public int getStreamFlags(StreamType streamType)
    {
        return 0;
    }

    public ParticipantIdentifier getLocalParticipant()
    {
        return localParticipant;
    }

    public ParticipantIdentifier getParticipantId()
    {
        return localParticipant;
    }

    public ParticipantIdentifier getParticipantIdentifier()
    {
        return localParticipant;
    }

    /**
     * The participant commands are addressed to: the partner.
     */
    public ParticipantIdentifier getReceiverId()
    {
        return partnerParticipant;
    }

    public Participants getParticipants()
    {
        List<ParticipantIdentifier> list = new ArrayList<ParticipantIdentifier>(2);
        list.add(localParticipant);
        list.add(partnerParticipant);
        return new Participants(list);
    }

    /**
     * Notes the start of a session with a partner that can take meeting commands.
     */
    public void logSessionStart()
    {
        Logging.info("StreamRegistry", "session start " + properties.getGuid() + " with " + partnerParticipant);
    }

    /**
     * Drops all streams; later registrations are ignored.
     */
    public synchronized void release()
    {
        released = true;
        outStreams.clear();
        inStreams.clear();
    }

    /**
     * The participants of a session.
     */
    public static final class Participants
    {
        private final List<ParticipantIdentifier> list;

        Participants(List<ParticipantIdentifier> list)
        {
            this.list = Collections.unmodifiableList(list);
        }

        public List getList()
        {
            return list;
        }
    }
}
