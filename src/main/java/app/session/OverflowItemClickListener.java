/*
 * Handles a tap on a popup row: it dismisses the popup first, then passes the tapped item to the
 * activity's onOptionsItemSelected. The item comes from the adapter by position and is cast to
 * OverflowMenuItem, so the rows must hold that type.
 */
package app.session;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

// Referenced classes of package app.session:
//            OverflowPopup, OverflowMenuItem

class OverflowItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final Activity activity;
    final OverflowPopup overflow;

    OverflowItemClickListener(OverflowPopup overflowpopup, Activity activity1)
    {
        overflow = overflowpopup;
        activity = activity1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        overflow.popupWindow.dismiss();
        activity.onOptionsItemSelected((OverflowMenuItem)adapterview.getAdapter().getItem(i));
    }
}
