/*
 * Opens the helper's navigation dropdown, anchored to the title text, when the title block is
 * clicked. It acts only while the title is still clickable and navigation exists with at least one
 * entry; otherwise the click does nothing.
 */
package app.session;

import android.view.View;
import android.widget.TextView;

// Referenced classes of package app.session:
//            ActionBarHelperBase

class TitleClickListener
    implements android.view.View.OnClickListener
{

    final ActionBarHelperBase helper;
    final TextView title;

    TitleClickListener(ActionBarHelperBase actionbarhelperbase, TextView textview)
    {
        helper = actionbarhelperbase;
        title = textview;
    }

    @Override
    public void onClick(View view)
    {
        if(helper.titleClickable && helper.navigation != null && helper.navigation.getAdapter() != null && helper.navigation.getAdapter().getCount() > 0)
            helper.navigation.showAnchored(title);
    }
}
