/*
 * Forwards bandwidth messages to the session's connectivity rating and ignores every command type
 * other than BandwidthReport.
 */
package app.session;

class BandwidthReportListener implements EventListener2 {
    final SessionIncomingRemoteSupport session;

    BandwidthReportListener(SessionIncomingRemoteSupport session) {
        this.session = session;
    }

    @Override
    public void handle(BandwidthMessage msg) {
        CommandType commandType = msg.getCommandType();
        if (commandType == CommandType.BandwidthReport) {
            session.connectivityRating.handleCommand(msg);
        }
    }
}
