package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.ArrayList;

/**
 * Implements the ModuleClipboard in Android. It handles the
 * {@link TvCommandType#TVCmdClipboard TVCmdClipboard} command by copying the received text to the local clipboard.
 * If the extended feature flag is set, the module also provides
 * {@link ModuleFeature#MC_EXTENDED_CLIPBOARD MC_EXTENDED_CLIPBOARD}.
 */
class ClipboardModule extends RsModule {

    /**
     * Basic constructor.
     */
    public ClipboardModule() {
        // With the extended flag, the capability value becomes 3 and MC_EXTENDED_CLIPBOARD is
        // offered. Without it, an empty feature list is passed.
        super(
                ModuleType.Clipboard,
                FeatureFlags.extended ? 3L : 1L,
                (FeatureFlags.extended) ? getAccessControls() : new ArrayList<ModuleFeature>(0)
        );
    }

    /**
     * A raw list holding only MC_EXTENDED_CLIPBOARD.
     */
    private static ArrayList getAccessControls() {
        ArrayList list = new ArrayList();
        list.add(ModuleFeature.MC_EXTENDED_CLIPBOARD);
        return list;
    }

    @Override
    protected boolean canStart() {
        return true;
    }

    @Override
    protected boolean canStop() {

        // Any remaining clipboard data is no longer required.
        ClipboardHelper.getInstance().clear();
        return true;
    }

    @Override
    protected boolean canInitialize() {
        return true;
    }

    @Override
    public boolean handleTvCommand(CommandMessage command) {
        boolean ret = true;
        // The base class gets the first chance. Only commands it declines are checked for
        // TVCmdClipboard, and any other type returns false.
        if (!super.handleTvCommand(command)) {
            switch (command.getCommandType()) {
                case TVCmdClipboard:
                    handleClipboardCommand(command);
                    break;
                default:
                    ret = false;
                    break;
            }
        }
        return ret;
    }

    @Override
    public boolean handleRsCommand(RemoteSupportBCommand rsCommand) {
        return super.handleRsCommand(rsCommand);
    }

    /**
     * Sets the remote Clipboard text to the local one.
     *
     * @param command The clipboard command sent from the remote side
     */
    private void handleClipboardCommand(CommandMessage command) {
        EmptyResultString clipboardText = command.getStringParam(ClipboardParam.Text);
        // Text is copied, and the info event is raised, only when the parameter is present.
        // Otherwise the local clipboard is left unchanged and an error is logged.
        if (clipboardText.kind > 0) {
            ClipboardHelper.getInstance().setText((String) clipboardText.payload);

            triggerRsInfo(RsInfoLevel.Info, StringIds3.tv_rs_event_clipboard);
        } else {
            Logging.error("ModuleClipboard", "received clipboard with no text");
        }
    }
}
