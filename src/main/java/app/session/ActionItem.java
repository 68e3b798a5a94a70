/*
 * Inflates the options row layout with the title string and reports itself as clickable. On click
 * it hands the fragment given at construction to the activity's showFragment, the same instance
 * each time.
 */
package app.session;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Options row with a title; clicking it shows its fragment in the activity.
 */
public class ActionItem implements ClickableItem
{
  private final Context context;
  private final int titleResId;
  private final BaseActionBarActivity activity;
  private final Fragment fragment;

  public ActionItem(Context context, int titleResId, BaseActionBarActivity activity, Fragment fragment)
  {
    this.context = context;
    this.titleResId = titleResId;
    this.activity = activity;
    this.fragment = fragment;
  }

  @Override
  public View createView()
  {
    // The row is inflated without a parent, so the layout params of its root are not applied until
    // a list attaches it.
    View view = LayoutInflater.from(context).inflate(Layouts.listitem_options, null);
    ((TextView) view.findViewById(Ids.cb_pref_text)).setText(titleResId);
    return view;
  }

  @Override
  public boolean isClickable()
  {
    return true;
  }

  @Override
  public void onClick()
  {
    activity.showFragment(fragment);
  }
}
