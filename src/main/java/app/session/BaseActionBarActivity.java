/*
 * Base activity that hands action bar work to an ActionBarHelper delegate and fragment navigation
 * to an ActionBarCallbacks backstack. onCreate uses a backstack held in BackstackManager, if there
 * is one, instead of the one given to the constructor. It also registers a listener that reports
 * back stack changes. onDestroy stores the current backstack in BackstackManager again and clears
 * the field. showFragment and onBackPressed ask the backstack first, then fall back to the
 * fragment manager or the default handling. Menu building, title changes, the menu key and onStop
 * are passed on to the delegate.
 */
package app.session;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;

import com.ixnevan.corelib.logging.Logging;

public abstract class BaseActionBarActivity extends DialogStyle
{
  /**
   * Set when the activity object is constructed, so the delegate exists before any lifecycle
   * callback runs.
   */
  private final ActionBarHelper actionBarDelegate = ActionBarHelperBase.create(this);
  /**
   * Package-private so BackstackReadyCallback can read it. It is null after onDestroy, and
   * showFragment and onBackPressed check for that and log.
   */
  ActionBarCallbacks backstack;
  /**
   * Last menu passed to onCreateOptionsMenu; refreshOptionsMenu does nothing until it is set.
   */
  private Menu menu;

  public BaseActionBarActivity(ActionBarCallbacks backstack)
  {
    this.backstack = backstack;
  }

  public ActionBarCallbacks getBackstack()
  {
    return backstack;
  }

  public void setShowHomeIcon(boolean enabled)
  {
    actionBarDelegate.setShowHomeIcon(enabled);
  }

  public void setMenuId(int menu)
  {
    actionBarDelegate.setMenuId(menu);
  }

  public void setHomeAsUp(boolean shown)
  {
    actionBarDelegate.setHomeAsUp(shown);
  }

  @Override
  public void setTitle(CharSequence title)
  {
    super.setTitle(title);
    // The title is passed on as plain text; any styling is dropped.
    actionBarDelegate.setTitleText(title == null ? null : title.toString());
  }

  public void refreshOptionsMenu()
  {
    if (menu != null)
    {
      // Cleared first so the rebuild starts from an empty menu instead of adding to the old items.
      menu.clear();
      onCreateOptionsMenu(menu);
      actionBarDelegate.refresh();
      invalidateOptionsMenu();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // If the backstackmanager has a backstack, use that infact
    BackstackManager manager = BackstackManager.getInstance();
    ActionBarCallbacks backstackManagerBackstack = manager.getBackstack();
    if (backstackManagerBackstack != null)
    {
      backstack = backstackManagerBackstack;
    }

    // register a callback that informs the backstack about changes
    getSupportFragmentManager().addOnBackStackChangedListener(new BackstackReadyCallback(this));
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Stores the backstack for the next activity's onCreate, then drops this activity's reference.
    BackstackManager manager = BackstackManager.getInstance();
    manager.setBackstack(backstack);
    backstack = null;
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    actionBarDelegate.onPostCreate(savedInstanceState);
  }

  @Override
  public void onStop()
  {
    actionBarDelegate.hideOverflow();
    super.onStop();
  }

  @Override
  public MenuInflater getMenuInflater()
  {
    // Every inflater handed out is wrapped by the delegate, including the one passed to the
    // delegate's own onCreateOptionsMenu below.
    return actionBarDelegate.wrapMenuInflater(super.getMenuInflater());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    boolean ret = super.onCreateOptionsMenu(menu);
    this.menu = menu;
    actionBarDelegate.onCreateOptionsMenu(menu, getMenuInflater());
    return ret;
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu)
  {
    // Returning false keeps the panel menu from opening; the menu key shows the delegate's
    // overflow in onKeyUp instead.
    return false;
  }

  public void showFragment(Fragment frag)
  {
    if (backstack != null)
    {
      // The backstack may handle the fragment itself. Only when it returns false does the fragment
      // replace the content of the main container, and nothing is added to the fragment back
      // stack.
      if (!backstack.onItemSelected(this, frag))
      {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(Ids.main, frag);
        transaction.commit();
      }
    }
    else
    {
      Logging.error("ActionBarActivity", "onBackPressed: backstack is NULL");
    }
  }
  
  @Override
  protected void onTitleChanged(CharSequence title, int color)
  {
      actionBarDelegate.setTitle(title, color);
      super.onTitleChanged(title, color);
  }

  @Override
  public void onBackPressed()
  {
    // Provide all backpresses to the backstack first
    if (backstack != null)
    {
      // onBackPressed gets the press first. popBackStack is asked only if it declines, and the
      // default handling runs only if both decline.
      if (!backstack.onBackPressed(this) && !backstack.popBackStack(this))
      {
        super.onBackPressed();
      }
    }
    else
    {
      Logging.error("ActionBarActivity", "onBackPressed: backstack is NULL");
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    boolean result = false;
    // The menu key opens the delegate's overflow and is reported as handled; any other key gets
    // the default handling.
    if (keyCode == KeyEvent.KEYCODE_MENU)
    {
      actionBarDelegate.showOverflow();
      result = true;
    }
    else
    {
      result = super.onKeyUp(keyCode, event);
    }

    return result;
  }

  @Override
  public void onWindowFocusChanged(boolean isFocused)
  {
    super.onWindowFocusChanged(isFocused);
    // On each focus change, the fragment in the main container gets the new focus state if it
    // implements BoolCallback.
    Fragment frag = getSupportFragmentManager().findFragmentById(Ids.main);
    if (frag instanceof BoolCallback)
    {
      BoolCallback callback = (BoolCallback) frag;
      callback.invoke(isFocused);
    }
  }
}
