/*
 * Drops a leaving participant's state so updateSendAudioState stops counting it; an unknown id
 * leaves the map unchanged.
 */
package app.session;

 class ParticipantRemovedListener implements EventListener {

    final AudioController controller;

    ParticipantRemovedListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(EventType type, EventData data) {

        final long identity =  data.getLong(EventKey.EPARAM_PARTICIPANT_ID);
        controller.participants.remove(identity);
    }
}
