package app.session;

/**
 * <h1>Try to get the attention of the user of the remote device by a notification.</h1>
 */
class NudgeModule extends app.session.RsModule {
    /**
     * Create a new NudgeModule.
     */
    public NudgeModule() {
        super(ModuleType.Nudge, 1L);
    }

    @Override
    protected boolean canInitialize() {
        // Initialization successful
        return true;
    }

    @Override
    protected boolean canStart() {
        // Operation successful
        return true;
    }

    /**
     * Stopping never fails.
     */
    @Override
    protected boolean canStop() {
        // Ensure to hide any old nudge notification
        NotificationHelper.cancelNotification(3);

        return true;
    }

    @Override
    public boolean handleRsCommand(RemoteSupportBCommand rsCommand) {
        boolean ret = true;
        // The base class handles shared RS commands first. Only RSCmdNudge is added here, and
        // every other type returns false.
        if (!super.handleRsCommand(rsCommand)) {
            switch (rsCommand.getCommandType()) {
                case RSCmdNudge:
                    showNudgeNotification();
                    break;
                default:
                    ret = false;
                    break;
            }
        }
        return ret;
    }

    /**
     * Show the nudge notification to get the user's attention.
     */
    private void showNudgeNotification() {
        triggerRsInfo(RsInfoLevel.MajorNews, NotificationKind.Nudge, StringIds3.tv_rs_nudge_notification_title);
    }

}
