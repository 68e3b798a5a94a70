package app.session;

/**
 * Audio codec ids carried in the codec fields of multimedia commands.
 */
public enum CodecType
{
  CodAudSpeex(1),
  CodAudOpus1(2);

  private final int value;

  private CodecType(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }

  public int getCode()
  {
    return this.value;
  }
}
