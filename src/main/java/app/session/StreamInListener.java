/*
 * Reacts to stream-in subscription changes: a disabled remote audio stream is closed through
 * handleCloseStream, and an enabled plain audio stream makes the controller announce active audio
 * with sendAudioAdjust(true).
 */
package app.session;

class StreamInListener implements EventListener {

    final AudioController controller;

    StreamInListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(EventType type, EventData data) {

        final StreamType2 streamType = StreamType2.fromValue(data.getInt(EventKey.EPARAM_STREAM_TYPE));

        switch (streamType) {

            case StreamType_RemoteAudio:
                if (!data.getBoolean(EventKey.EPARAM_STREAM_ENABLE)) {
                    // handleCloseStream uses this index only for logging and acts on the stream
                    // type.
                    final int streamIndex = data.getInt(EventKey.EPARAM_STREAM_ID);
                    controller.handleCloseStream(streamIndex, streamType);
                }
                break;

            case StreamType_Audio:

                /* subscription state changed */
                if (data.getBoolean(EventKey.EPARAM_STREAM_ENABLE)) {
                    controller.sendAudioAdjust(true);
                }
                break;
            case StreamType_RemoteAudioControl: break;
        }
    }
}
