/*
 * A minimal Menu that stores each added item as an OverflowMenuItem in a list kept sorted by
 * order, so an action bar can read the items by index. Every add overload passes to addItem and
 * drops the group id, and title resources are resolved through the context when the item is added.
 * Lookup and removal match on item id. Every group, sub menu, intent, shortcut and action call
 * throws UnsupportedOperationException, and close does nothing.
 */
package app.session;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * Menu that only keeps its items, sorted by order, so the compat action bar can read what the
 * activity puts into its options menu. Groups, sub menus, intents and shortcuts are not supported.
 */
class ActionMenu implements Menu
{
  private final Context context;
  /**
   * Raw list of OverflowMenuItem, cast to MenuItem when read; the order of its entries is the
   * display order that addItem keeps.
   */
  private final ArrayList items = new ArrayList();

  ActionMenu(Context context)
  {
    this.context = context;
  }

  @Override
  public MenuItem add(CharSequence title)
  {
    // Items added without an id or order get id 0 and order 0, so findItem(0) returns the first of
    // them in list order.
    return addItem(0, 0, title);
  }

  @Override
  public MenuItem add(int titleRes)
  {
    return addItem(0, 0, context.getString(titleRes));
  }

  @Override
  public MenuItem add(int groupId, int itemId, int order, CharSequence title)
  {
    return addItem(itemId, order, title);
  }

  @Override
  public MenuItem add(int groupId, int itemId, int order, int titleRes)
  {
    return addItem(itemId, order, context.getString(titleRes));
  }

  /**
   * The item goes behind every item of the same or a lower order.
   */
  private MenuItem addItem(int itemId, int order, CharSequence title)
  {
    OverflowMenuItem item = new OverflowMenuItem(context.getResources(), itemId, order, title);
    int index = items.size();
    // Walks back from the end past items with a strictly higher order, so items of equal order
    // keep their insertion order. Example: with orders [0, 2, 5], adding an order-2 item stops at
    // index 2 and gives [0, 2, 2(new), 5].
    while (index > 0 && ((MenuItem) items.get(index - 1)).getOrder() > order)
    {
      index--;
    }
    items.add(index, item);
    return item;
  }

  @Override
  public void removeItem(int id)
  {
    // Only the first item with that id is removed, and an unknown id is ignored.
    MenuItem item = findItem(id);
    if (item != null)
    {
      items.remove(item);
    }
  }

  @Override
  public void clear()
  {
    items.clear();
  }

  @Override
  public MenuItem findItem(int id)
  {
    for (Object item : items)
    {
      if (((MenuItem) item).getItemId() == id)
      {
        return (MenuItem) item;
      }
    }
    return null;
  }

  @Override
  public int size()
  {
    return items.size();
  }

  @Override
  public MenuItem getItem(int index)
  {
    // Indexes follow the sorted order, not insertion order; an out-of-range index throws
    // IndexOutOfBoundsException from the list.
    return (MenuItem) items.get(index);
  }

  @Override
  public boolean hasVisibleItems()
  {
    for (Object item : items)
    {
      // Each item's own visibility flag is checked, so an empty menu, or one holding only hidden
      // items, returns false.
      if (((MenuItem) item).isVisible())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Nothing is held open, so close has no effect.
   */
  @Override
  public void close()
  {
  }

  @Override
  public SubMenu addSubMenu(CharSequence title)
  {
    throw new UnsupportedOperationException("ActionMenu has no sub menus");
  }

  @Override
  public SubMenu addSubMenu(int titleRes)
  {
    throw new UnsupportedOperationException("ActionMenu has no sub menus");
  }

  @Override
  public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title)
  {
    throw new UnsupportedOperationException("ActionMenu has no sub menus");
  }

  @Override
  public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes)
  {
    throw new UnsupportedOperationException("ActionMenu has no sub menus");
  }

  @Override
  public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
      Intent intent, int flags, MenuItem[] outSpecificItems)
  {
    throw new UnsupportedOperationException("ActionMenu has no intent options");
  }

  @Override
  public void removeGroup(int groupId)
  {
    throw new UnsupportedOperationException("ActionMenu has no groups");
  }

  @Override
  public void setGroupCheckable(int group, boolean checkable, boolean exclusive)
  {
    throw new UnsupportedOperationException("ActionMenu has no groups");
  }

  @Override
  public void setGroupVisible(int group, boolean visible)
  {
    throw new UnsupportedOperationException("ActionMenu has no groups");
  }

  @Override
  public void setGroupEnabled(int group, boolean enabled)
  {
    throw new UnsupportedOperationException("ActionMenu has no groups");
  }

  @Override
  public boolean performShortcut(int keyCode, KeyEvent event, int flags)
  {
    throw new UnsupportedOperationException("ActionMenu has no shortcuts");
  }

  @Override
  public boolean isShortcutKey(int keyCode, KeyEvent event)
  {
    throw new UnsupportedOperationException("ActionMenu has no shortcuts");
  }

  @Override
  public boolean performIdentifierAction(int id, int flags)
  {
    throw new UnsupportedOperationException("ActionMenu has no actions");
  }

  @Override
  public void setQwertyMode(boolean isQwerty)
  {
    throw new UnsupportedOperationException("ActionMenu has no shortcuts");
  }
}
