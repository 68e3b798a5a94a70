/*
 * Cancel handler for the password dialog. It reports AuthCancelledOrError to the outgoing login's
 * connection and then dismisses the dialog, matching AuthCancelListener2 step for step.
 */
package app.session;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginOutgoing loginOutgoing;
    final PasswordDialogView dialog2;

    LoginCancelListener(LoginOutgoing login, PasswordDialogView dialog) {
        this.loginOutgoing = login;
        this.dialog2 = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.loginOutgoing.connection.onAuthenticated(AuthResult.AuthCancelledOrError);
        this.dialog2.dismissDialog();
    }
}
