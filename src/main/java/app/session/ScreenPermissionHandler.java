/*
 * Hands each permission result to the cached thread pool as a PermissionResultTask bound to the
 * owning module manager.
 */
package app.session;

class ScreenPermissionHandler implements ScreenPermissionListener
{
  final RemoteSupportModuleManager handler;

  ScreenPermissionHandler(RemoteSupportModuleManager in)
  {
    handler = in;
  }

  @Override
  public void onPermissionResult(boolean result)
  {
    ExecutorType.CACHEDTHREADPOOL.submit(new PermissionResultTask(this, result));
  }
}
