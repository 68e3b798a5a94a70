/*
 * Lazily created singleton holding three integer settings, each starting at 0, with plain getters
 * and setters; getInstance creates the instance on first call and returns that same one
 * afterwards, so values set through it persist while the class stays loaded.
 */
package app.session;

public class ViewSettings
{
  private static ViewSettings instance = null;
  private int valueOne = 0;
  private int valueThree = 0;
  private int valueTwo = 0;

  public static ViewSettings getInstance()
  {
    if (instance == null)
    {
      instance = new ViewSettings();
      return instance;
    }
    return instance;
  }

  public int getValueOne()
  {
    return this.valueOne;
  }

  public int getValueThree()
  {
    return this.valueThree;
  }

  public int getValueTwo()
  {
    return this.valueTwo;
  }

  public void setValueOne(int value)
  {
    this.valueOne = value;
  }

  public void setValueThree(int value)
  {
    this.valueThree = value;
  }

  public void setValueTwo(int value)
  {
    this.valueTwo = value;
  }
}
