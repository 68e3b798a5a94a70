/*
 * Holds one menu constant, empty_menu, as a compile-time int that is inlined into its readers.
 */
package app.session;

public final class Menus
{
  public static final int empty_menu = 2131689472;
}
