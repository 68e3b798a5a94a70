/*
 * Installed by LoginOutgoing.init on the progress dialog, so cancelling that dialog ends the login
 * with AuthCancelledOrError on the connection.
 */
package app.session;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    CancelListener(LoginOutgoing owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.connection.onAuthenticated(AuthResult.AuthCancelledOrError);
    }

    final LoginOutgoing owner;
}
