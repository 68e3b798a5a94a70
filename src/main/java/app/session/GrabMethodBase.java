/*
 * Base for grab methods that paint a virtual button bar into the bottom rows of the image buffer
 * and resolve clicks to the screen or to a bar button. prepareBuffer creates the bar that
 * getClickTarget queries, so until it runs, bar clicks return Unknown and are logged. With a scale
 * other than 1:1, the bar takes scale(buttonBarHeight) rows.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

public abstract class GrabMethodBase extends AbstractGrabMethod
{
  private VirtualButtonBar buttonBar = null;

  protected final boolean hasVirtualButtons = VirtualButtonBarRegistry.hasVirtualButtons();
  protected final int buttonBarHeight = this.hasVirtualButtons ? VirtualButtonBar.getBarHeight() : 0;

  protected int currentOffset = this.buttonBarHeight;

  protected GrabMethodBase()
  {
  }

  protected final void prepareBuffer(int width, ImageBuffer imageBuffer, DensityScale scale)
  {
    this.buttonBar = VirtualButtonBarRegistry.createButtonBar(width);
    if ((scale == null) || (scale.numerator == scale.denominator))
    {
      this.currentOffset = this.buttonBarHeight;
      // With 2880 bytes per row, a height of 1280 and a 96-row bar, painting starts at byte 2880 *
      // 1184.
      int bufRangeStart = imageBuffer.getBytesPerRow() * (imageBuffer.getHeight() - this.buttonBarHeight);
      this.buttonBar.fillBuffer(imageBuffer, bufRangeStart);
    }
    else
    {
      this.currentOffset = scale.scale(this.buttonBarHeight);
      int bufRangeStart = imageBuffer.getBytesPerRow() * (imageBuffer.getHeight() - this.currentOffset);
      this.buttonBar.fillBufferRange(imageBuffer, bufRangeStart, imageBuffer.getWidth(), this.currentOffset);
    }
  }

  protected final VirtualButton getClickTarget(int x, int y, int bufferWidth, int bufferHeight)
  {
    VirtualButton buttonName = VirtualButton.Unknown;

    if ((bufferWidth > 0) && (bufferHeight > 0) && (x >= 0) && (y >= 0))
    {
      if ((x < bufferWidth) && (y < bufferHeight - this.buttonBarHeight))
      {
        buttonName = VirtualButton.Screen;
      }
      else if (this.hasVirtualButtons)
      {
        if (this.buttonBar != null)
        {
          // Points at or beyond bufferWidth also land here. y is made relative to the top of the
          // unscaled bar, so with a height of 1280 and a bar of 96, y 1250 becomes 66.
          buttonName = this.buttonBar.getClickTarget(x, y - (bufferHeight - this.buttonBarHeight));
        }
        else
        {
          Logging.d("GrabMethodBase", "Cannot retrieve click destination. VirtualButtonBar is null.");
        }
      }
    }

    return buttonName;
  }
}
