/*
 * Receives the password the user entered for a challenge, has the owning handler send the MD5
 * challenge response, and only then dismisses the password dialog.
 */
package app.session;

class SrpAuthCallback implements PasswordCallback {
    SrpAuthCallback(LoginOutgoing owner, BytesResult challenge,
            PasswordDialogView passwordDialog) {
        this.owner = owner;
        this.challenge = challenge;
        this.passwordDialog = passwordDialog;
    }

    @Override
    public void onResult(String result) {
        owner.sendChallengeResponse(result, challenge);
        passwordDialog.dismissDialog();
    }

    final BytesResult challenge;
    final LoginOutgoing owner;
    final PasswordDialogView passwordDialog;
}
