package app.session;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * A button bar drawn into the bottom rows of captured frames, for devices whose navigation
 * buttons are not part of the screen image. Clicks on it map to its buttons.
 */
public class VirtualButtonBar
{
  private static final int BAR_HEIGHT_DP = 48;

  private final ButtonMapping mapping;

  public VirtualButtonBar(ButtonMapping mapping)
  {
    this.mapping = mapping;
  }

  /**
   * Height of the bar in unscaled frame rows.
   */
  public static int getBarHeight()
  {
    float density = AndroidContext.getResources().getDisplayMetrics().density;
    return Math.round(BAR_HEIGHT_DP * density);
  }

  /**
   * Draws the bar at full size into the buffer, starting at byte offset start.
   */
  public void fillBuffer(ImageBuffer imageBuffer, int start)
  {
    fillBufferRange(imageBuffer, start, imageBuffer.getWidth(), getBarHeight());
  }

  /**
   * Draws the bar into width x height pixels of the buffer, starting at byte offset start.
   */
  public void fillBufferRange(ImageBuffer imageBuffer, int start, int width, int height)
  {
    if ((width <= 0) || (height <= 0))
    {
      return;
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.BLACK);

    int count = this.mapping.getButtonCount();
    for (int i = 0; i < count; ++i)
    {
      Drawable icon = AndroidContext.getResources().getDrawable(this.mapping.getIcon(i));
      int cellLeft = width * i / count;
      int cellRight = width * (i + 1) / count;
      int iconSize = Math.min(height, cellRight - cellLeft);
      int left = cellLeft + (cellRight - cellLeft - iconSize) / 2;
      int top = (height - iconSize) / 2;
      icon.setBounds(left, top, left + iconSize, top + iconSize);
      icon.draw(canvas);
    }

    int bytesPerRow = imageBuffer.getBytesPerRow();
    byte[] data = new byte[bytesPerRow * height];
    BitmapConverter.copyBitmapToBuffer(data, bytesPerRow, bitmap);
    bitmap.recycle();

    imageBuffer.write(start, data, Math.min(data.length, imageBuffer.getSize() - start));
  }

  /**
   * The button at x, y, with y relative to the top of the bar.
   */
  public VirtualButton getClickTarget(int x, int y)
  {
    if ((y < 0) || (y >= getBarHeight()))
    {
      return VirtualButton.Unknown;
    }
    return this.mapping.getButtonAt(x);
  }
}
