/*
 * On resume, remote playback follows the subscription flag, and with VoIP enabled local playback
 * follows the external state and recording resumes only if a participant is listening.
 */
package app.session;

class SessionResumeListener implements EventListener {

    final AudioController controller;

    SessionResumeListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(EventType type, EventData data) {
        controller.syncRemotePlayback();
        if (FeatureFlags.voip) {
            controller.syncLocalPlayback();
            controller.updateSendAudioState();
        }
    }
}
