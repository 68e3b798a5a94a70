/*
 * Adapts a list of MenuItems for a dropdown list, showing each item's title in a reused row layout
 * with the row image hidden. OverflowPopup uses it, and OverflowItemClickListener reads items back
 * by position through getItem.
 */
package app.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.quicksupport.samsung.R;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter
{
  public List   items;
  private Context context;

  @Override
  public Object getItem(int i)
  {
    return getMenuItem(i);
  }

  @Override
  public long getItemId(int i)
  {
    // Every row reports id 0, so listeners must go by position, not by id.
    return 0L;
  }


  public MenuItemAdapter(Context context1, List list)
  {
    context = context1;
    items = list;
  }

  public MenuItem getMenuItem(int i)
  {
    return (MenuItem)items.get(i);
  }

  @Override
  public int getCount()
  {
    // Reads the list held by reference, so changes to it show on the next layout pass.
    return items.size();
  }

  @Override
  public synchronized View getView(int i, View view, ViewGroup viewgroup)
  {
    // Rows are reused when the list passes in an old view; only new rows are inflated.
    if(view == null)
      view = LayoutInflater.from(context).inflate(R.layout.actionbar_compat_dropdown_item, null);
    TextView textview = (TextView)view.findViewById(R.id.actionbar_dropdown_item_text);
    ((ImageView)view.findViewById(R.id.actionbar_dropdown_item_image)).setVisibility(View.GONE);
    textview.setText(((MenuItem)items.get(i)).getTitle());
    return view;
  }
}
