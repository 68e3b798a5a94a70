/*
 * Implements every ActionBarHelper call as doing nothing, so no bar is built, shown or changed;
 * ActionBarHelperBase.create returns it when the TV check holds. wrapMenuInflater hands back the
 * given inflater, so menus inflate without any action or overflow ids being recorded.
 */
package app.session;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

class NoOpActionBarHelper
    implements ActionBarHelper
{

    public NoOpActionBarHelper()
    {
    }

    @Override
    public void setShowHomeIcon(boolean flag)
    {
    }

    @Override
    public void hideOverflow()
    {
    }

    @Override
    public void setTitle(CharSequence charsequence, int i)
    {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void onPostCreate(Bundle bundle)
    {
    }

    @Override
    public void setHomeAsUp(boolean flag)
    {
    }

    @Override
    public void setTitleText(String s)
    {
    }

    @Override
    public void showOverflow()
    {
    }

    @Override
    public void setMenuId(int i)
    {
    }

    @Override
    public MenuInflater wrapMenuInflater(MenuInflater menuinflater)
    {
        return menuinflater;
    }
}
