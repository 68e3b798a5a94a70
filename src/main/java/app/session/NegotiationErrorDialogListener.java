/*
 * Dismisses the version error dialog that LoginOutgoing shows, once that dialog reports its
 * result.
 */
package app.session;

class NegotiationErrorDialogListener implements DialogListener {
    NegotiationErrorDialogListener(LoginOutgoing owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DialogControl dialog) {
        dialog.dismiss();
    }

    final LoginOutgoing owner;
}
