/*
 * Reads the stream type and enable flag from a stream-out subscription event; only an enabled
 * plain audio stream leads to restartStream, which sends an init or adjust command.
 */
package app.session;

/**
 * Restarts the own audio stream when the outgoing audio stream gets subscribed.
 */
class AudioStreamOutListener implements EventListener {

    final AudioController controller;

    AudioStreamOutListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(EventType type, EventData data) {

        // fromValue maps the event's integer; remote audio control and any other type do nothing.
        final StreamType2 streamType = StreamType2.fromValue(data.getInt(EventKey.EPARAM_STREAM_TYPE));

        switch (streamType) {
            case StreamType_Audio:
                if (data.getBoolean(EventKey.EPARAM_STREAM_ENABLE)) {
                    controller.restartStream();
                }
                break;

            case StreamType_RemoteAudioControl:
                break;
        }
    }
}
