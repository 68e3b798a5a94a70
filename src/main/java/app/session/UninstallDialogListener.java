/*
 * On the positive answer to the uninstall dialog, opens an uninstall screen for every
 * market-flavor package still installed, not just the first one found.
 */
package app.session;

import java.util.List;

class UninstallDialogListener implements DialogListener
{
  final BaseActivity activity;

  UninstallDialogListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(DialogControl p_Control)
  {
    p_Control.dismiss();
    final List<String> packages = FlavorHelper.getMarketPackageNames();
    for (final String pack : packages)
    {
      if (activity.isPackageInstalled(pack))
      {
        activity.launchUninstall(pack);
      }
    }
  }
}
