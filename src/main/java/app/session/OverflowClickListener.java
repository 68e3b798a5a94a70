/*
 * Handles the overflow button: it opens the helper's current popup anchored to the bar container,
 * or logs an error if the last build made none. It reads overflowPopup at click time, so it picks
 * up the popup from any later build.
 */
package app.session;

import android.view.View;

import com.ixnevan.corelib.logging.Logging;

// Referenced classes of package app.session:
//            ActionBarHelperBase

class OverflowClickListener
    implements android.view.View.OnClickListener
{

    final ActionBarHelperBase helper;

    OverflowClickListener(ActionBarHelperBase actionbarhelperbase)
    {
        helper = actionbarhelperbase;
    }

    @Override
    public void onClick(View view)
    {
        if(helper.overflowPopup != null)
        {
            helper.overflowPopup.show(helper.getContainer());
            return;
        } else
        {
            Logging.error("ActionBarHelperBase", "onClick: menu is null, can't show it!");
            return;
        }
    }
}
