package app.session;

// Forwards the messages of the controller's own session to the SessionController
class ControllerMessageListener implements ControllerListener {

    final SessionController controller;

    ControllerMessageListener(SessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onMessage(BandwidthMessage message) {
        // Messages with any other session id are dropped here.
        final int sessionId = message.getIntValue(PacketHeaderField.TeamViewerSessionID).value;
        if (sessionId == controller.sessionId) {
            controller.handleMessage(message);
        }
    }
}
