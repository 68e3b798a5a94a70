/*
 * Forwards registration of remote audio data and control streams to handleNewStream, which checks
 * the required features before subscribing; other stream types are ignored.
 */
package app.session;

import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

class StreamRegisteredListener implements EventListener {

    final AudioController controller;

    StreamRegisteredListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(EventType type, EventData data) {
        final StreamType2 streamType = StreamType2.fromValue(data.getInt(EventKey.EPARAM_STREAM_TYPE));

        switch (streamType) {
            case StreamType_RemoteAudio:
                // fall through
            case StreamType_RemoteAudioControl:
                // The event gives a raw long id, wrapped so handleNewStream can keep it as the
                // control participant.
                final ParticipantIdentifier identifier = new ParticipantIdentifier(data.getLong(EventKey.EPARAM_PARTICIPANT_ID));
                // Stream id and required features are read as ints and widen to long;
                // handleNewStream casts the id back to int.
                controller.handleNewStream(streamType, data.getInt(EventKey.EPARAM_STREAM_ID), identifier, data.getInt(EventKey.EPARAM_STREAM_REQUIRED_FEATURES));
                break;
        }
    }
}
