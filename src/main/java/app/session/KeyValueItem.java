/*
 * An options row that only displays a value and ignores clicks; the value is fixed at construction
 * and written into each newly inflated view.
 */
package app.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Options row that only shows a value; its group header names it.
 */
public class KeyValueItem implements ClickableItem
{
  private final Context context;
  private final String value;

  public KeyValueItem(Context context, String value)
  {
    this.context = context;
    this.value = value;
  }

  @Override
  public View createView()
  {
    View view = LayoutInflater.from(context).inflate(Layouts.listitem_options_dataright, null);
    ((TextView) view.findViewById(Ids.cb_pref_data)).setText(value);
    return view;
  }

  @Override
  public boolean isClickable()
  {
    // Returning false marks the row as inert, matching the empty onClick.
    return false;
  }

  @Override
  public void onClick()
  {
  }
}
