/*
 * Turns an access-control confirmation event into a reply on the session: the requested access
 * type and the yes/no answer are read from the event and passed to sendAccessControlResponse.
 */
package app.session;

class AccessControlListener implements EventListener {
    final SessionIncomingRemoteSupport session;

    AccessControlListener(SessionIncomingRemoteSupport session) {
        this.session = session;
    }

    @Override
    public void onEvent(EventType eventType, EventData eventData) {
        int accessControlTypeOrdinal = eventData.getInt(EventKey.EP_RS_ACCESS_CONTROL_WHAT_ACCESS);
        boolean granted = eventData.getBoolean(EventKey.EP_RS_ACCESS_CONTROL_CONFIRMATION_RESULT);

        AccessControlType accessControlType = AccessControlType.fromValue(accessControlTypeOrdinal);
        // A grant carries no choice, while a denial is reported as the user's choice.
        AccessChoice accessChoice = granted ? null : AccessChoice.UserChoice;

        session.sendAccessControlResponse(accessControlType, granted, accessChoice, false);
    }
}
