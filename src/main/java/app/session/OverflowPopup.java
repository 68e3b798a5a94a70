/*
 * Shows a list of menu items in a focusable popup window next to a given view. The constructor
 * sets up the window, inflates the dropdown layout and fills its list through MenuItemAdapter.
 * OverflowItemClickListener closes the window on a row tap and OverflowTouchListener closes it on
 * an intercepted touch of action code 4. show sets the content and position again each time, so
 * one instance can be shown repeatedly.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnevan.quicksupport.samsung.R;

import java.util.List;

class OverflowPopup
{
  protected View        contentView;
  protected PopupWindow popupWindow;

  public OverflowPopup(Activity activity, List list)
  {
    popupWindow = new PopupWindow(activity);
    popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setTouchInterceptor(new OverflowTouchListener(this));
    LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = layoutinflater.inflate(R.layout.actionbar_compat_overflow_layout, null);
    contentView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    ListView listview = (ListView)contentView.findViewById(R.id.dropdown_list);
    popupWindow.setContentView(contentView);
    listview.setAdapter(new MenuItemAdapter(activity, list));
    listview.setOnItemClickListener(new OverflowItemClickListener(this, activity));
  }

  /**
   * Offsets are the anchor's screen position plus its size; for an anchor at (0, 50) that is 720
   * wide and 56 high, x is 720 and y is 106.
   */
  public void show(View view)
  {
    popupWindow.setWidth(-2);
    popupWindow.setHeight(-2);
    popupWindow.setContentView(contentView);
    int ai[] = new int[2];
    view.getLocationOnScreen(ai);
    popupWindow.setAnimationStyle(R.style.ActionBarCompat_DropDown_Animations_Fade);
    int i = ai[0] + view.getWidth();
    int j = ai[1] + view.getHeight();
    // The gravity constant is resolved against the anchor's layout direction, so the x offset is
    // measured from the side that direction selects.
    int k = Gravity.getAbsoluteGravity(8388659, view.getLayoutDirection());
    popupWindow.showAtLocation(view, k, i, j);
  }

  public void dismiss()
  {
    popupWindow.dismiss();
  }
}
