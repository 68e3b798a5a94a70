package app.session;

/**
 * Shows a toast through NotificationHelper, from a string resource or a ready text.
 */
public final class ToastHelper
{
  public static void show(int stringResId)
  {
    NotificationHelper.showToastResource(stringResId);
  }

  public static void show(String text)
  {
    NotificationHelper.showToast(text);
  }
}
