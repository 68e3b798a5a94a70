/*
 * Final activity whose uninstall-result, media-projection and add-on dialog hooks are overridden
 * to do nothing.
 */
package com.ixnevan.quicksupport.ui;

import android.content.Intent;

import app.session.BaseActivity;

public final class QSActivity extends BaseActivity {

  @Override
  public void handleUninstallResult(int code, Intent intent) {
  }

  @Override
  public void showMediaProjectionDialog() {
  }

  @Override
  public void showAddonDialog(boolean b) {
  }

}
