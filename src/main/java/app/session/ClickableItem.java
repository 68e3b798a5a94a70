package app.session;

import android.view.View;

/**
 * A row of the options list below a group header.
 */
public interface ClickableItem
{
  View createView();

  /**
   * Only clickable rows are enabled in the list.
   */
  boolean isClickable();

  void onClick();
}
