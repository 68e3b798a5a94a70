/*
 * Shares the local client ID as plain text with a subject through the system share chooser.
 */
package app.session;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.ixnevan.quicksupport.samsung.R;
import com.ixnevan.teamviewerlib.settings.Settings;

import java.util.Locale;

class SendIdClickListener implements View.OnClickListener
{
  final QuickSupportFragment fragment;

  SendIdClickListener(QuickSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // Formatted with Locale.US, which keeps the number format the same on every device locale; the
    // ID is read at click time.
    final String message = HelperFuncs.formatStringResourceLocale(Locale.US,
        R.string.tv_qs_sendIDMessageBody,
        Settings.getInstance().getClientId());
    final String subject = fragment.getString(R.string.tv_qs_sendIDMessageSubject);

    final Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, message);
    // If no app can take the share, a toast reports it instead of the exception escaping.
    try
    {
      fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.tv_qs_sendIDChooser)));
    }
    catch (ActivityNotFoundException e)
    {
      NotificationHelper.showToastResource(R.string.tv_qs_sendIDMessage_ActivityNotFoundException);
    }
  }
}
