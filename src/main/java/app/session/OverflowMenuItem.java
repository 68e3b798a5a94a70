/*
 * Holds the state of one overflow popup entry as a MenuItem: id, order, title, condensed title,
 * icon, enabled flag and show-as-action flags. Each setter returns the item itself, so calls can
 * be chained. Title and icon can be given as resource ids, which are resolved through the
 * Resources passed to the constructor. Every MenuItem feature beyond these fields is answered with
 * a fixed default value.
 */
package app.session;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * Implementation for the overflow menu item
 */
public class OverflowMenuItem implements MenuItem
{
    /**
     * Used only to resolve title and icon resource ids, in setTitle(int) and getIcon(); the other
     * methods never touch it.
     */
    private final Resources resources;
    private final int itemId;
    private final int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    /**
     * An explicit drawable and an icon resource id are never kept together: each setIcon overload
     * clears the other, so getIcon() knows which one to use.
     */
    private Drawable icon;
    /**
     * Zero means no icon resource, because getIcon() treats 0 as unset.
     */
    private int iconResId = 0;
    private boolean enabled = true;
    /**
     * Holds the raw MenuItem SHOW_AS_ACTION_* bits as they were last set; isAlwaysShown() reads
     * only the ALWAYS bit.
     */
    private int showAsActionFlags = 0;

    public OverflowMenuItem(Resources resources, final int itemId,
                            final int order, final CharSequence title)
    {
        this.resources = resources;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    @Override
    public int getItemId()
    {
        return itemId;
    }

    @Override
    public int getOrder()
    {
        return order;
    }

    @Override
    public MenuItem setTitle(CharSequence title)
    {
        this.title = title;
        return this;
    }

    /**
     * Resolves the string right away, so later changes to the resource are not seen; the overload
     * taking a CharSequence stores the result.
     */
    @Override
    public MenuItem setTitle(int titleRes)
    {
        return setTitle(resources.getString(titleRes));
    }

    @Override
    public CharSequence getTitle()
    {
        return title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title)
    {
        titleCondensed = title;
        return this;
    }

    /**
     * Falls back to the full title while no condensed title is set, so a caller always gets some
     * text unless both are null.
     */
    @Override
    public CharSequence getTitleCondensed()
    {
        return titleCondensed != null ? titleCondensed : title;
    }

    /**
     * Passing null clears both icon sources, and getIcon() then returns null.
     */
    @Override
    public MenuItem setIcon(Drawable icon)
    {
        iconResId = 0;
        this.icon = icon;
        return this;
    }

    @Override
    public MenuItem setIcon(int iconResId)
    {
        icon = null;
        this.iconResId = iconResId;
        return this;
    }

    /**
     * An explicit drawable wins. Otherwise a non-zero resource id is loaded again through
     * resources on every call. With neither set, the result is null.
     */
    @Override
    public Drawable getIcon()
    {
        return icon != null ? icon : (iconResId != 0 ? resources
                .getDrawable(iconResId) : null);
    }

    /**
     * Returns 0 when the icon was given as a Drawable or never set, because setIcon(Drawable)
     * resets the id.
     */
    public int getIconResId()
    {
        return iconResId;
    }

    @Override
    public MenuItem setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Replaces all flags at once; the new value is not combined with the old one.
     */
    @Override
    public void setShowAsAction(int actionEnum)
    {
        setShowAsActionFlags(actionEnum);
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum)
    {
        showAsActionFlags = actionEnum;
        return this;
    }

    /**
     * Masks out the ALWAYS bit alone. For example ALWAYS|WITH_TEXT (2|4 = 6) gives 6 & 2 = 2,
     * which is true, while IF_ROOM (1) gives 0, which is false.
     */
    public boolean isAlwaysShown()
    {
        return (showAsActionFlags & SHOW_AS_ACTION_ALWAYS)
                == SHOW_AS_ACTION_ALWAYS;
    }

    /**
     * From here to the end the item keeps no further state: setters ignore their argument and
     * return this, and getters give fixed answers (group 0, no intent, action view or submenu, not
     * checkable, always visible).
     */
    @Override
    public int getGroupId()
    {
        return 0;
    }

    @Override
    public View getActionView()
    {
        return null;
    }

    @Override
    public boolean expandActionView()
    {
        return false;
    }

    @Override
    public boolean collapseActionView()
    {
        return false;
    }

    @Override
    public boolean isActionViewExpanded()
    {
        return false;
    }

    @Override
    public MenuItem setIntent(Intent arg0)
    {
        return this;
    }

    @Override
    public Intent getIntent()
    {
        return null;
    }

    @Override
    public MenuItem setShortcut(char arg0, char arg1)
    {
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char arg0)
    {
        return this;
    }

    @Override
    public char getNumericShortcut()
    {
        return 0;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char arg0)
    {
        return this;
    }

    @Override
    public char getAlphabeticShortcut()
    {
        return 0;
    }

    @Override
    public MenuItem setCheckable(boolean arg0)
    {
        return this;
    }

    @Override
    public boolean isCheckable()
    {
        return false;
    }

    @Override
    public MenuItem setChecked(boolean arg0)
    {
        return this;
    }

    @Override
    public boolean isChecked()
    {
        return false;
    }

    @Override
    public MenuItem setVisible(boolean arg0)
    {
        return this;
    }

    @Override
    public boolean isVisible()
    {
        return true;
    }

    @Override
    public boolean hasSubMenu()
    {
        return false;
    }

    @Override
    public SubMenu getSubMenu()
    {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener arg0)
    {
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo()
    {
        return null;
    }

    @Override
    public MenuItem setActionView(View view)
    {
        return this;
    }

    @Override
    public MenuItem setActionView(int viewId)
    {
        return this;
    }

    @Override
    public ActionProvider getActionProvider()
    {
        return null;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider provider)
    {
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener)
    {
        return this;
    }
}
