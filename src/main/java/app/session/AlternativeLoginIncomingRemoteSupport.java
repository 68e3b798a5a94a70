package app.session;

/**
 * Incoming remote support login of the builds with FeatureFlags.alternativeIncomingLogin. The
 * handshake and the user's confirmation are those of LoginIncomingRemoteSupport; the flag only
 * leaves out the local version-error toast (BaseLoginHandler.onInfoBeforeAuth).
 */
class AlternativeLoginIncomingRemoteSupport extends LoginIncomingRemoteSupport {

    AlternativeLoginIncomingRemoteSupport(SessionController a_SessionController,
            SessionProperties a_LoginData) {
        super(a_SessionController, a_LoginData);
    }
}
