/*
 * Handles the cancel button: it stops the session controller when one exists, otherwise logs an
 * error, and in both cases returns to the main screen.
 */
package app.session;

import android.view.View;

import com.ixnevan.corelib.logging.Logging;

class CloseClickListener
  implements View.OnClickListener
{
  final InstantSupportFragment fragment;

  CloseClickListener(InstantSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    if (this.fragment.controller != null)
      this.fragment.controller.stop();
    else
      Logging.error("InstantSupportFragment", "Tried to close, but controller is unavailable.");
    this.fragment.goBackToMain();
  }
}
