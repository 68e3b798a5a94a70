/*
 * Applies the user's screen sharing answer to the screen module and reports the outcome. If
 * sharing is allowed, the module is asked to start, and whatever state it then reports is sent
 * with its error reason. If sharing is denied, the module is put in error and DeniedByUser is
 * sent.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class PermissionResultTask implements Runnable
{
  final ScreenPermissionHandler owner;
  final boolean permissionGranted;

  PermissionResultTask(ScreenPermissionHandler owner, boolean permissionGranted)
  {
    this.owner = owner;
    this.permissionGranted = permissionGranted;
  }

  @Override
  public void run()
  {
    if (permissionGranted)
    {
      Logging.b("RSServerModuleManager", "User allowed screen sharing");

      RsModule rsModule = owner.handler.getModule(ModuleType.Screen);
      rsModule.setRunState(ModuleRunState.started);
      ModuleRunState runstate = rsModule.getRunState();
      owner.handler.sendScreenState(runstate, rsModule.getErrorReason());
    }
    else
    {
      Logging.c("RSServerModuleManager", "User denied screen sharing!");
      owner.handler.getModule(ModuleType.Screen).setRunState(ModuleRunState.error);
      owner.handler.sendScreenState(ModuleRunState.error, ModuleErrorReason.DeniedByUser);
    }
  }
}
