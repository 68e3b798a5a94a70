/*
 * Reacts to messages posted for its DialogStyle owner: what 1 hides the owner when it is visible,
 * what 2 resets the owner and then dismisses its dialog, and any other code goes to the base
 * Handler.
 */
package app.session;

import android.os.Handler;
import android.os.Message;

/**
 * <h1>Handler that updates the visibility of its owner or resets and dismisses it.</h1>
 */
class ModuleHandler extends Handler {
    final DialogStyle owner;

    ModuleHandler(DialogStyle owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The visibility update runs only when the owner is still visible; if it is
                // already hidden, the message does nothing.
                if (owner.visible) {
                    owner.updateVisibility(false);
                }
                break;
            }

            case 2: {
                owner.reset();
                owner.dialog.dismiss();
                break;
            }

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
