package app.session;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ListPopupHelper
{

  protected PopupWindow popupWindow;
  protected View contentView;

  private ListView listView;

  /**
   * Lists with more entries than this keep their scrollbar visible.
   */
  private int fadeThreshold;

  public ListAdapter getAdapter()
  {
    return listView.getAdapter();
  }

  public void showAnchored(View anchor)
  {
    popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
    popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
    popupWindow.setContentView(contentView);

    int[] pos = new int[2];
    anchor.getLocationOnScreen(pos);

    if (listView.getAdapter() != null)
    {
      // if this menu shows more options than the threshold, keep the scrollbar visible.
      if (listView.getAdapter().getCount() > fadeThreshold)
      {
        // Re-enabled below when a later show has a shorter list.
        listView.setScrollbarFadingEnabled(false);
      }
      else
      {
        listView.setScrollbarFadingEnabled(true);
      }
    }

    popupWindow.setAnimationStyle(Styles.ActionBarCompat_DropDown_Animations_Fade);
    // The popup's top sits at the anchor's bottom edge.
    int y = pos[1] + anchor.getHeight();
    int direction = anchor.getLayoutDirection();
    if (direction == View.LAYOUT_DIRECTION_RTL)
    {
      // align the popup to the right edge of the anchor
      int maxWidth = anchor.getRootView().getWidth();
      // x is measured from the right edge. Example: root 1080 wide with the anchor at 900, 100
      // wide, gives x = 80.
      int x = maxWidth - (pos[0] + anchor.getWidth());
      popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, x, y);
    }
    else
    {
      popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, pos[0], y);
    }
  }
}
