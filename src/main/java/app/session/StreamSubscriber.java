/*
 * Subscribes incoming streams in the session's stream registry, but only for the remote support
 * stream types listed in the switch; every other type returns early and is ignored.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class StreamSubscriber implements EventListener {
    final SessionIncomingRemoteSupport session;

    StreamSubscriber(SessionIncomingRemoteSupport session) {
        this.session = session;
    }

    @Override
    public void onEvent(EventType eventType, EventData eventData) {
        int streamId = eventData.getInt(EventKey.EPARAM_STREAM_ID);
        int streamTypeOrdinal = eventData.getInt(EventKey.EPARAM_STREAM_TYPE);
        // The required features are passed to subscribe unchanged.
        int requiredFeatures = eventData.getInt(EventKey.EPARAM_STREAM_REQUIRED_FEATURES);

        // The raw number from the event is mapped to a StreamType2 before filtering.
        StreamType2 streamType = StreamType2.fromValue(streamTypeOrdinal);
        switch (streamType) {
            case StreamType_RemoteSupport:
            case StreamType_RS_Misc:
            case StreamType_RS_Monitoring:
            case StreamType_RS_Apps:
            case StreamType_RS_Processes:
            case StreamType_RS_Configuration:
            case StreamType_RS_Logs:
            case StreamType_RS_Screenshot:
            case StreamType_RS_Chat:
            case StreamType_RS_Legacy:
                Logging.debug("SessionIncomingRemoteSupport",
                        "Subscribing " +
                                streamType +
                                "(" + streamId + ")");
                break;
            // Returning here skips the subscribe call below, so unlisted types never reach the
            // registry.
            default:
                return;
        }
        session.getStreamRegistry().subscribe(streamId, streamType, requiredFeatures);
    }
}
