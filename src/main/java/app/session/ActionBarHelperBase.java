/*
 * Builds an action bar by hand inside the activity's container view: a title block with an
 * optional home button, one button per action item, and an overflow button that opens a popup.
 * Menu metadata is filled in by ActionBarMenuInflater when the activity inflates through
 * wrapMenuInflater. A build then asks the activity to create and prepare a fresh ActionMenu and
 * matches its items against the stored id sets. onPostCreate builds the bar once and refresh
 * clears the container and builds it again, so setTitleText, setHomeAsUp and setShowHomeIcon take
 * effect only on the next build. The click listeners hold this helper and read its fields
 * directly.
 */
package app.session;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class ActionBarHelperBase implements ActionBarHelper
{
  /**
   * Activity whose views hold the bar and whose menu callbacks are driven during a build; the
   * listeners and the inflater also read it.
   */
  final BaseActionBarActivity activity;
  /**
   * List of OverflowMenuItem entries. setMenuId resets it to null, and null or empty means this
   * source adds nothing to the overflow.
   */
  private List overflowItems;
  /**
   * Ids of menu items declared with an action-bar showAsAction flag, filled by
   * ActionBarMenuInflater from the menu XML.
   */
  final Set           actionItemIds;
  /**
   * Text flags kept in the same order as the action ids appear in the XML; entry n belongs to the
   * n-th action item found while walking the ActionMenu.
   */
  final List          actionItemShowsText;
  /**
   * Ids declared without action flags; any entry makes the bar show the overflow button and load
   * its popup through OverflowMenuLoader.
   */
  final Set           overflowItemIds;
  /**
   * When set before a build, the title block gets an arrow, single-line text ellipsized at the
   * start, and a click listener that opens navigation.
   */
  boolean             titleClickable;
  private ActionBarTheme        theme;
  private String                title;
  int                           menuId;
  /**
   * Popup opened by the overflow button; set again on builds that add the button, and null after a
   * build with no button.
   */
  OverflowPopup                 overflowPopup;
  /**
   * Dropdown opened by a title click; TitleClickListener shows it only when its adapter has at
   * least one entry.
   */
  ListPopupHelper               navigation;
  private boolean               homeAsUp;
  private boolean               showHomeIcon;

  /**
   * Returns a helper that ignores every call when the platform check reports a TV device, and
   * otherwise a real one bound to the activity.
   */
  public static ActionBarHelper create(BaseActionBarActivity baseactionbaractivity)
  {
    return LocalConstraints.getInstance().isAndroidTv() ? new NoOpActionBarHelper() : new ActionBarHelperBase(baseactionbaractivity);
  }

  private ActionBarHelperBase(BaseActionBarActivity baseactionbaractivity)
  {
    // -1 means no menu: onCreateOptionsMenu inflates only ids above zero.
    menuId = -1;
    overflowItems = null;
    actionItemIds = new HashSet();
    actionItemShowsText = new ArrayList();
    overflowItemIds = new HashSet();
    titleClickable = false;
    theme = ActionBarTheme.DEFAULT;
    overflowPopup = null;
    homeAsUp = false;
    showHomeIcon = true;
    title = "";
    activity = baseactionbaractivity;
  }

  @Override
  public void onPostCreate(Bundle bundle)
  {
    // Builds into the existing container without clearing it; a second call would add a second set
    // of views, which is why refresh clears first.
    rebuild();
  }

  @Override
  public void setTitle(CharSequence charsequence, int i)
  {
    TextView textview = (TextView)activity.findViewById(R.id.actionbar_compat_title);
    if(textview != null)
      textview.setText(charsequence);
  }

  @Override
  public void setMenuId(int i)
  {
    menuId = i;
    // With the list dropped, the next build takes its overflow only from the ids the inflater
    // stores for the new menu.
    overflowItems = null;
  }

  @Override
  public MenuInflater wrapMenuInflater(MenuInflater menuinflater)
  {
    // The wrapper records action and overflow ids from the menu XML into this helper before each
    // inflate.
    return new ActionBarMenuInflater(this, activity, menuinflater);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
  {
    // Ids of zero or less, including the -1 default, inflate nothing; a missing resource is logged
    // instead of thrown.
    if(menuId > 0)
      try
      {
        menuinflater.inflate(menuId, menu);
      }
      catch(android.content.res.Resources.NotFoundException notfoundexception)
      {
        Logging.warning("ActionBarHelperBase", (new StringBuilder()).append("onCreateOptionsMenu: ").append(notfoundexception.getMessage()).toString());
      }
  }

  /**
   * Looked up on each call, so it returns null until the layout with the container is set;
   * buildTitleLayout and createMenuItemView check for null, the other callers do not.
   */
  final ViewGroup getContainer()
  {
    return (ViewGroup)activity.findViewById(R.id.actionbar_compat);
  }

  @Override
  public void refresh()
  {
    // Clearing first stops the rebuild from stacking a second title and set of buttons on top of
    // the old ones.
    getContainer().removeAllViews();
    rebuild();
    getContainer().invalidate();
  }

  @Override
  public void setHomeAsUp(boolean flag)
  {
    homeAsUp = flag;
  }

  @Override
  public void showOverflow()
  {
    // Does nothing when the last build made no popup.
    if(overflowPopup != null)
      overflowPopup.show(getContainer());
  }

  @Override
  public void hideOverflow()
  {
    if(overflowPopup != null)
      overflowPopup.dismiss();
  }

  @Override
  public void setTitleText(String s)
  {
    title = s;
  }

  @Override
  public void setShowHomeIcon(boolean flag)
  {
    showHomeIcon = flag;
  }

  private void rebuild()
  {
    // Title first, then buttons, so the title block comes first in the container's child order.
    buildTitleLayout();
    buildOverflowMenu();
  }

  private void buildOverflowMenu()
  {
    // The activity's own create and prepare callbacks fill a fresh ActionMenu, with feature id 0.
    ActionMenu actionmenu = new ActionMenu(activity);
    activity.onCreatePanelMenu(0, actionmenu);
    activity.onPrepareOptionsMenu(actionmenu);
    // Counts the action items matched so far and serves as the index into actionItemShowsText.
    int j = 0;
    for(int i = 0; i < actionmenu.size(); i++)
    {
      MenuItem menuitem = actionmenu.getItem(i);
      // Items not in actionItemIds get no button in this loop.
      if(actionItemIds.contains(Integer.valueOf(menuitem.getItemId())))
        try
        {
          // The text flag is read by the item's position among the action items. If that position
          // is out of range, this is logged and the button is skipped.
          createMenuItemView(menuitem, ((Boolean)actionItemShowsText.get(j++)).booleanValue());
        }
        catch(IndexOutOfBoundsException indexoutofboundsexception)
        {
          Logging.info("ActionBarHelperBase", "arrayindexoutofbounds in menu creation ");
        }
    }

    // True only when an overflow item list is set and has entries.
    boolean flag = overflowItems != null && !overflowItems.isEmpty();
    if(flag)
    {
      for(Iterator iterator = overflowItems.iterator(); iterator.hasNext();)
      {
        MenuItem menuitem1 = (MenuItem)iterator.next();
        // Overflow items flagged always-show go on the bar as icon-only buttons; the rest go into the
        // popup.
        if(((OverflowMenuItem)menuitem1).isAlwaysShown())
          createMenuItemView(menuitem1, false);
      }

    }
    // The button appears when the XML declared any overflow ids or the overflow list has entries;
    // otherwise the popup is dropped.
    if(overflowItemIds.size() > 0 || flag)
    {
      ImageButton imagebutton = new ImageButton(activity, null, R.attr.actionbarCompatItemStyle);
      imagebutton.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      imagebutton.setImageDrawable(activity.getResources().getDrawable(theme.getOverflowIconResId()));
      // Stored overflow ids win: the popup is then loaded from the menu resource and the item list
      // is not used.
      if(overflowItemIds.size() > 0)
      {
        overflowPopup = new OverflowMenuLoader(activity, menuId);
      } else
      {
        // Only items not already placed on the bar as buttons go into the popup.
        ArrayList arraylist = new ArrayList(overflowItems.size());
        Iterator iterator1 = overflowItems.iterator();
        do
        {
          if(!iterator1.hasNext())
            break;
          MenuItem menuitem2 = (MenuItem)iterator1.next();
          if(!((OverflowMenuItem)menuitem2).isAlwaysShown())
            arraylist.add(menuitem2);
        } while(true);
        // If every listed item is always shown, no new popup is made here.
        if(!arraylist.isEmpty())
          overflowPopup = new OverflowPopup(activity, arraylist);
      }
      imagebutton.setOnClickListener(new OverflowClickListener(this));
      getContainer().addView(imagebutton);
    } else
    {
      overflowPopup = null;
    }
  }

  private void buildTitleLayout()
  {
    ViewGroup viewgroup = getContainer();
    // Skips everything when the container is missing.
    if(viewgroup != null)
    {
      viewgroup.setBackgroundResource(theme.getBackgroundResId());
      if(showHomeIcon)
      {
        // The home button is an OverflowMenuItem with the platform home id, so createMenuItemView
        // gives it the home style and its click reaches onMenuItemSelected with that id.
        OverflowMenuItem overflowmenuitem = new OverflowMenuItem(activity.getResources(), android.R.id.home, 0, activity.getString(R.string.tv_app_name));
        // Up mode shows the theme's home icon; otherwise it shows the logo, whose button also
        // loses its background in createMenuItemView.
        overflowmenuitem.setIcon(homeAsUp ? theme.getHomeIconResId() : R.drawable.actionbar_compat_logo);
        createMenuItemView(overflowmenuitem, false);
      }
      android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // Weight 1 lets the title block take the room left between the home button and the action
      // buttons added after it.
      layoutparams.weight = 1.0F;
      if(showHomeIcon)
        layoutparams.setMargins((int)activity.getResources().getDimension(R.dimen.actionbar_title_margin_left), 0, (int)activity.getResources().getDimension(R.dimen.actionbar_title_margin_right), 0);
      else
        layoutparams.setMargins((int)activity.getResources().getDimension(R.dimen.actionbar_title_margin_left_without_icon), 0, (int)activity.getResources().getDimension(R.dimen.actionbar_title_margin_right_without_icon), 0);
      LinearLayout linearlayout = new LinearLayout(activity);
      linearlayout.setId(R.id.actionbar_compat_title_layout);
      linearlayout.setLayoutParams(layoutparams);
      android.view.ViewGroup.LayoutParams layoutparams1 = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      TextView textview = new TextView(activity, null, theme.getTitleStyleAttr());
      textview.setId(R.id.actionbar_compat_title);
      textview.setLayoutParams(layoutparams1);
      textview.setText(title);
      textview.setBackgroundResource(R.drawable.listitem_selector);
      // The text and the arrow duplicate the block's pressed state, so the whole block highlights
      // when the clickable layout is touched.
      textview.setDuplicateParentStateEnabled(true);
      android.view.ViewGroup.LayoutParams layoutparams2 = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      ImageView imageview = new ImageView(activity);
      imageview.setId(R.id.actionbar_compat_title_arrow);
      imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_START);
      imageview.setDuplicateParentStateEnabled(true);
      // The arrow gets an image only when the title is clickable; otherwise it stays empty.
      if(titleClickable)
      {
        linearlayout.setClickable(true);
        imageview.setImageResource(theme.getArrowResId());
        textview.setPadding(0, 0, 0, 0);
        imageview.setBackgroundResource(R.drawable.listitem_selector);
      }
      imageview.setLayoutParams(layoutparams2);
      if(titleClickable)
      {
        // Ellipsizing at the start keeps the end of a long title visible on one line.
        textview.setEllipsize(android.text.TextUtils.TruncateAt.START);
        textview.setSingleLine(true);
        textview.setHorizontalFadingEdgeEnabled(false);
        linearlayout.setOnClickListener(new TitleClickListener(this, textview));
      } else
      {
        linearlayout.setClickable(false);
      }
      linearlayout.addView(textview);
      linearlayout.addView(imageview);
      viewgroup.addView(linearlayout);
    }
  }

  /**
   * Adds a button for the item at the end of the container and returns it, or returns null when
   * there is no container; flag shows the title text next to the icon.
   */
  private View createMenuItemView(MenuItem menuitem, boolean flag)
  {
    int i = menuitem.getItemId();
    ViewGroup viewgroup = getContainer();
    if(viewgroup == null)
      return null;
    TextView button = new TextView(activity, null, i != android.R.id.home ? R.attr.actionbarCompatItemStyle : R.attr.actionbarCompatItemHomeStyle);
    if(i == R.id.menu_refresh)
      button.setId(R.id.actionbar_compat_item_refresh);
    button.setCompoundDrawablesWithIntrinsicBounds(menuitem.getIcon(), null, null, null);
    button.setId(menuitem.getItemId());
    button.setGravity(Gravity.CENTER_VERTICAL);
    // Home uses the home style, and a home button showing the logo or a separator item is drawn
    // without a button background.
    if(i == android.R.id.home)
    {
      button.setId(android.R.id.home);
      // The cast expects the home item to be an OverflowMenuItem, as buildTitleLayout makes it.
      if(((OverflowMenuItem)menuitem).getIconResId() == R.drawable.actionbar_compat_logo)
        button.setBackgroundDrawable(null);
    } else
    if(i == R.id.separator)
      button.setBackgroundDrawable(null);
    if(flag)
      button.setText(menuitem.getTitle());
    // MenuItemClickListener sends clicks to the activity's onMenuItemSelected with feature 0.
    button.setOnClickListener(new MenuItemClickListener(this, menuitem));
    button.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    viewgroup.addView(button);
    return button;
  }

}
