/*
 * Intercepts touches on the popup window: action code 4 dismisses the popup and consumes the
 * event, and every other event returns false so the window handles it as usual.
 */
package app.session;

import android.view.MotionEvent;
import android.view.View;

// Referenced classes of package app.session:
//            OverflowPopup

class OverflowTouchListener
    implements android.view.View.OnTouchListener
{

    final OverflowPopup overflow;

    OverflowTouchListener(OverflowPopup overflowpopup)
    {
        overflow = overflowpopup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if(motionevent.getAction() == 4)
        {
            overflow.popupWindow.dismiss();
            return true;
        } else
        {
            return false;
        }
    }
}
