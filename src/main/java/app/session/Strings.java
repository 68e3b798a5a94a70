/*
 * Holds four string constants with consecutive values, 2131099648 to 2131099651, which are inlined
 * into readers at compile time.
 */
package app.session;

public final class Strings
{
  public static final int copyright_host = 2131099648;
  public static final int copyright_meeting = 2131099649;
  public static final int copyright_quicksupport = 2131099650;
  public static final int copyright_remotecontrol = 2131099651;
}
