/*
 * Handles the remote open-URI command: commands the base class declines go to the switch, and
 * RSCmdOpenUri passes its url parameter to HelperFuncs.openUrl when that parameter is non-empty.
 * Every lifecycle check simply allows the transition.
 */
package app.session;

/**
 * OpenUri module implementation.
 */
class OpenUriModule extends RsModule
{
	/**
	 * Creates a new instance.
	 */
	public OpenUriModule()
	{
		super(ModuleType.OpenUri, 0x01);
	}
	
	@Override
	protected boolean canInitialize()
	{
		return true;
	}
	
	@Override
	protected boolean canStart()
	{
		return true;
	}
	
	@Override
	protected boolean canStop()
	{
		return true;
	}	
	
	@Override
	public boolean handleRsCommand(RemoteSupportBCommand rsCommand)
	{
		boolean handled = true;
		if (!super.handleRsCommand(rsCommand))
		{
			switch (rsCommand.getCommandType())
			{
			case RSCmdOpenUri:
				handleOpenUri(rsCommand);
				break;
			
			default:
				handled = false;
			}
		}
		
		return handled;
	}

	private void handleOpenUri(RemoteSupportBCommand rsCommand)
	{
		EmptyResultString urlParam = rsCommand.getStringValue(OpenUriParam.url);
		// An absent or empty url (size 0) is ignored without logging, and no response command is
		// sent in either case.
		if (urlParam.size > 0)
			HelperFuncs.openUrl((String) urlParam.value);
	}
}
