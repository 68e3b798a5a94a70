/*
 * Integer scale factor that shrinks sizes from a capture density toward 160.
 */
package app.session;

public class DensityScale
{
  public final int numerator;
  public final int denominator;

  public static DensityScale forDensity(float captureDensity)
  {
    int targetDensity = 160;

    if (captureDensity <= targetDensity)
    {
      return new DensityScale(1, 1);
    }

    // The denominator is fixed at 16, so density 480 gives round(2560 / 480) = 5, and scale(1920)
    // is 1920 * 5 / 16 = 600.
    int numerator = Math.round(targetDensity * 16.0F / captureDensity);

    return new DensityScale(numerator, 16);
  }

  private DensityScale(int numerator, int denominator)
  {
    this.numerator = numerator;
    this.denominator = denominator;
  }

  public int scale(int value)
  {
    return value * this.numerator / this.denominator;
  }
}
