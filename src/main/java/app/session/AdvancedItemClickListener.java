/*
 * Dispatches taps in the advanced-options list: the tapped position is looked up in the fragment's
 * adapter, and only items implementing ClickableItem react.
 */
package app.session;

import android.view.View;
import android.widget.AdapterView;

class AdvancedItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AbstractAdvancedFragment fragment;

  AdvancedItemClickListener(AbstractAdvancedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView parrentView, View view, int position, long id)
  {
    Object item = ((GroupedListAdapter)this.fragment.optionsList.getAdapter()).getItem(position);
    if ((item instanceof ClickableItem))
      ((ClickableItem)item).onClick();
  }
}
