/*
 * Holds whether a user is logged in and whether the screen is locked; both start Unknown until a
 * setter records a value.
 */
package app.session;

public class LockState
{
  private TriState2 userLoggedInState = TriState2.Unknown;
  private TriState2 screenLockedState = TriState2.Unknown;
  
  public void setUserLoggedIn(TriState2 paramTriState2)
  {
    userLoggedInState = paramTriState2;
  }
  
  public void setScreenLocked(TriState2 paramTriState2)
  {
    screenLockedState = paramTriState2;
  }
}
