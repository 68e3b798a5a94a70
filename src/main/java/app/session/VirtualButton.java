/*
 * Click targets: the screen, named device buttons, or Unknown when unresolved.
 */
package app.session;

public enum VirtualButton
{
  Unknown,
  Screen,
  ButtonBack,
  ButtonHome,
  ButtonMenu,
  ButtonSearch,
  ButtonVolUp,
  ButtonVolDown,
  ButtonPower,
  ButtonRecents;
}
