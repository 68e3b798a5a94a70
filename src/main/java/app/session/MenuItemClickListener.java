/*
 * Forwards a click on an action-bar button to the activity's onMenuItemSelected, with feature 0
 * and the item that createMenuItemView built the button for.
 */
package app.session;

import android.view.MenuItem;
import android.view.View;

// Referenced classes of package app.session:
//            ActionBarHelperBase

class MenuItemClickListener
    implements android.view.View.OnClickListener
{

    final ActionBarHelperBase helper;
    final MenuItem item;

    MenuItemClickListener(ActionBarHelperBase actionbarhelperbase, MenuItem menuitem)
    {
        helper = actionbarhelperbase;
        item = menuitem;
    }

    @Override
    public void onClick(View view)
    {
        helper.activity.onMenuItemSelected(0, item);
    }
}
