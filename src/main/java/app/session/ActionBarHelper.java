/*
 * Declares the calls an activity makes to drive its action bar: menu inflation and option menus,
 * title, home and overflow state, and rebuilding. ActionBarHelperBase draws a bar, and
 * NoOpActionBarHelper ignores every call.
 */
package app.session;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

interface ActionBarHelper {

    public abstract MenuInflater wrapMenuInflater(MenuInflater menuinflater);

    public abstract void refresh();

    public abstract void setMenuId(int i);

    public abstract void onPostCreate(Bundle bundle);

    public abstract void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater);

    public abstract void setTitle(CharSequence charsequence, int i);

    public abstract void setTitleText(String s);

    public abstract void setHomeAsUp(boolean flag);

    public abstract void showOverflow();

    public abstract void setShowHomeIcon(boolean flag);

    public abstract void hideOverflow();
}
