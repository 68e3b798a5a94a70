/*
 * Handles cancelling the password dialog by reporting AuthCancelledOrError to the outgoing login's
 * connection, then dismissing the dialog it was built with.
 */
package app.session;

import android.content.DialogInterface;

class AuthCancelListener2 implements DialogInterface.OnCancelListener {
    final LoginOutgoing loginOutgoing;
    final PasswordDialogView dialog2;

    AuthCancelListener2(LoginOutgoing login, PasswordDialogView dialog) {
        this.loginOutgoing = login;
        this.dialog2 = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.loginOutgoing.connection.onAuthenticated(AuthResult.AuthCancelledOrError);
        this.dialog2.dismissDialog();
    }
}
