/*
 * Immutable width and height pair; EMPTY is one shared 0 by 0 instance, and no check rejects
 * negative values.
 */
package app.session;

/**
 * An immutable width and height.
 */
public final class ImageSize
{
  public static final ImageSize EMPTY = new ImageSize(0, 0);

  private final int width;
  private final int height;

  public ImageSize(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public int getWidth()
  {
    return this.width;
  }

  public int getHeight()
  {
    return this.height;
  }
}
