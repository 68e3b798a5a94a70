// Stand-in for the native core's GUI connector, which receives the user's answer to dialogs the
// core opened. The stand-in core opens no dialogs of its own, so the answer is only logged.
package com.ixnevan.teamviewerlib.gui;

import com.ixnevan.corelib.logging.Logging;

import app.session.DialogControl;
import app.session.DialogResult;

public final class UIConnector
{
    private UIConnector()
    {
    }

    public static void onDialogResult(DialogControl dialog, DialogResult result)
    {
        Logging.info("UIConnector", "dialog " + dialog.getDialogId() + " result " + result);
    }
}
