/*
 * Opens the advanced settings screen on click; QuickSupportFragment attaches it only in the
 * Android TV layout.
 */
package app.session;

import android.view.View;

class AdvancedClickListener implements View.OnClickListener
{
  final QuickSupportFragment fragment;

  AdvancedClickListener(QuickSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    fragment.showAdvancedSettings();
  }
}
