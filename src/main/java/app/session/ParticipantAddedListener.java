/*
 * Adds each newly joined participant to the controller's shared participants map with a fresh
 * PlaybackState, which updateSendAudioState scans to decide whether anyone is listening.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

/**
 * Keeps track of the participants in the current meeting.
 */
class ParticipantAddedListener implements EventListener {

    final AudioController controller;

    ParticipantAddedListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(EventType type, EventData data) {

        final long partID = data.getLong(EventKey.EPARAM_PARTICIPANT_ID);

        PlaybackState playState = controller.participants.get(partID);
        // A repeated join keeps the existing state instead of resetting it and is only logged.
        if (playState == null) {
            controller.participants.put(partID, new PlaybackState());
        }
        else {
            Logging.error("AudioManager", "ParticipantAdded: participant already in list");
        }
    }
}
