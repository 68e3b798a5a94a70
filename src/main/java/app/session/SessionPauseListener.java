/*
 * On session pause, remote playback is always stopped; with VoIP enabled, local playback and
 * recording are paused too, and SessionResumeListener restores them.
 */
package app.session;

class SessionPauseListener implements EventListener {

    final AudioController controller;

    SessionPauseListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(EventType type, EventData data) {
        controller.setRemotePlayback(false);
        if (FeatureFlags.voip) {
            controller.setLocalPlayback(false);
            controller.setRecording(false);
        }
    }
}
