/*
 * Outgoing login for remote support. It shows the connecting state when negotiation starts and
 * adds a preferred connection mode to the handshake message.
 */
package app.session;

class RemoteSupportLogin extends LoginOutgoing {
    private final SessionConfig config;

    RemoteSupportLogin(SessionController controller, SessionConfig config) {
        super(controller, config);
        this.config = config;
    }

    @Override
    protected void onNegotiationStart(ProgressDialogHelper helper) {
        helper.showConnecting();
    }

    @Override
    protected CommandMessage addConnectionInfo(CommandMessage msg) {
        // The parameter is added only in RemoteSupport mode, and it is added before the base
        // method adds its own info to the same message.
        if (this.config.connectionMode == ConnectionMode.RemoteSupport) {
            msg.addParam(HandshakeField.PreferredConnectionMode, ConnectionMode.RemoteSupport.getValue());
        }
        return super.addConnectionInfo(msg);
    }
}
