package app.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Base Adapter class, which provides the grouping feature. This class inherits from BaseAdapter, so it can be used like normal listViews
 * 
 */
public abstract class GroupedListAdapter extends BaseAdapter
{
  /**
   * Maps a header key to a List of items. Map iteration order fixes section order, and each
   * section takes 1 header row plus its items.
   */
  private final Map sections;
  private Context context;

  protected abstract Map buildSections(Object o);

  public GroupedListAdapter(Context context, Object o)
  {
    super();
    this.context = context;

    // transform data structure into a Map of Groups
    sections = buildSections(o);
  }

  @Override
  public int getCount()
  {
    int total = 0;

    // For each section, add one header and number of items
    for (Object list : sections.values())
      total += ((List) list).size() + 1;

    return total;
  }

  @Override
  public Object getItem(int position)
  {
    // Example with sizes {2, 3}: 0 = header A, 1-2 = A items, 3 = header B, 4-6 = B items, and 7
    // returns null.
    for (Object key : sections.keySet())
    {
      List list = (List) sections.get(key);
      int size = list.size() + 1;

      if (position == 0)
        return key;

      if (position < size)
        return list.get(position - 1);

      // otherwise jump into next section
      position -= size;
    }

    return null;
  }

  @Override
  public long getItemId(int position)
  {
    // Every row has id 0.
    return 0;
  }

  @Override
  public int getItemViewType(int position)
  {
    // Returns 0 for a header, 1 for an item and -1 past the end, using the same walk as getItem.
    for (Object key : sections.keySet())
    {
      int size = ((List) sections.get(key)).size() + 1;

      if (position == 0)
        return 0;

      if (position < size)
        return 1;

      // otherwise jump into next section
      position -= size;
    }

    return -1;
  }

  @Override
  public boolean isEnabled(int position)
  {
    switch(getItemViewType(position))
    {
      case 0:
        return false;
      case 1:
        Object item = getItem(position);
        // Items that are not ClickableItem stay disabled.
        return item instanceof ClickableItem && ((ClickableItem)item).isClickable();
      default:
        return false;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View v = null;

    // Tracks whether the header being built is the very first row.
    boolean first = position == 0;
    for (Object key : sections.keySet())
    {
      List list = (List) sections.get(key);
      int size = list.size() + 1;

      // check if position inside this section
      if (position == 0)
      {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(Layouts.listitem_options_header, null);

        TextView headerTv = (TextView) v.findViewById(Ids.options_header_tv);

        // reduce the top padding of the very first header
        if (first) {
          // Only the first header's top padding is divided by 3, e.g. 24 becomes 8.
          headerTv.setPadding(headerTv.getPaddingLeft(),headerTv.getPaddingTop()/3,headerTv.getPaddingRight(),headerTv.getPaddingBottom());
        }

        headerTv.setText((String) key);
        return v;
      }
      // Items must be ClickableItem, or the cast throws.
      if (position < size) return ((ClickableItem) list.get(position - 1)).createView();

      // otherwise jump into next section
      position -= size;
      first = false;
    }

    // Positions past the end return null.
    return v;
  }
}
