/*
 * Password callback that passes the entered password, together with the token captured at
 * construction, to the outgoing login, then dismisses the password dialog.
 */
package app.session;

class SessionTokenListener implements PasswordCallback {
    final LoginOutgoing loginOutgoing;
    final String str;
    final PasswordDialogView dialog2;

    SessionTokenListener(LoginOutgoing login, String token, PasswordDialogView dialog) {
        this.loginOutgoing = login;
        this.str = token;
        this.dialog2 = dialog;
    }

    @Override
    public void onResult(String password) {
        this.loginOutgoing.authenticateWithPassword(password, this.str);
        this.dialog2.dismissDialog();
    }
}
