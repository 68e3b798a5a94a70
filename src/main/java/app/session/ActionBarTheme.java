/*
 * Enum holding the resource ids for one look of the compat action bar: overflow icon, background,
 * up icon, title style attribute and dropdown arrow. Callers read them through the getters, and
 * DEFAULT is the only look defined.
 */
package app.session;

import com.ixnevan.quicksupport.samsung.R;

/**
 * Drawables and title style of the compat action bar.
 */
enum ActionBarTheme
{
  /**
   * The arguments must follow the constructor's order: overflow, background, home, title style,
   * arrow.
   */
  DEFAULT(R.drawable.actionbar_overflow, R.drawable.actionbar_bg_clear, R.drawable.actionbar_compat_logo_up,
      R.attr.actionbarCompatTitleStyle, R.drawable.actionbar_dropdown_icon_down);

  private final int overflowIconResId;
  private final int backgroundResId;
  private final int homeIconResId;
  /**
   * Unlike the other four fields, this holds an R.attr id rather than a drawable id.
   */
  private final int titleStyleAttr;
  private final int arrowResId;

  private ActionBarTheme(int overflowIconResId, int backgroundResId, int homeIconResId, int titleStyleAttr,
      int arrowResId)
  {
    this.overflowIconResId = overflowIconResId;
    this.backgroundResId = backgroundResId;
    this.homeIconResId = homeIconResId;
    this.titleStyleAttr = titleStyleAttr;
    this.arrowResId = arrowResId;
  }

  public int getOverflowIconResId()
  {
    return overflowIconResId;
  }

  public int getBackgroundResId()
  {
    return backgroundResId;
  }

  /**
   * The up icon shown in home-as-up mode.
   */
  public int getHomeIconResId()
  {
    return homeIconResId;
  }

  public int getTitleStyleAttr()
  {
    return titleStyleAttr;
  }

  /**
   * The arrow beside a clickable title.
   */
  public int getArrowResId()
  {
    return arrowResId;
  }
}
