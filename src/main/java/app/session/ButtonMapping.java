package app.session;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of a virtual button bar, left to right, each taking an equal share of the width.
 */
public abstract class ButtonMapping
{
  private final int width;
  private final List<Integer> icons = new ArrayList<Integer>();
  private final List<VirtualButton> buttons = new ArrayList<VirtualButton>();

  protected ButtonMapping(int width)
  {
    this.width = width;
  }

  protected final void addButton(int iconId, VirtualButton button)
  {
    this.icons.add(iconId);
    this.buttons.add(button);
  }

  public final int getWidth()
  {
    return this.width;
  }

  public final int getButtonCount()
  {
    return this.buttons.size();
  }

  public final int getIcon(int index)
  {
    return this.icons.get(index);
  }

  /**
   * The button under x, or Unknown outside the bar.
   */
  public final VirtualButton getButtonAt(int x)
  {
    if ((x < 0) || (x >= this.width) || this.buttons.isEmpty())
    {
      return VirtualButton.Unknown;
    }
    return this.buttons.get(x * this.buttons.size() / this.width);
  }
}
