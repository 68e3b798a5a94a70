// Stand-in for the native core's account (SWIG). Sign-in needs the maker's servers, so no account
// is ever signed in and every account feature stays off.
package com.ixnevan.teamviewerlib.swig.tvguibackend;

public class IAccountAndroid
{
  public boolean IsLoggedIn()
  {
    return false;
  }

  public long GetAccountID()
  {
    return 0;
  }

  public long GetCompanyID()
  {
    return 0;
  }

  public String GetDisplayName()
  {
    return "";
  }

  public boolean IsSessionLoggingEnabled()
  {
    return false;
  }

  public boolean IsSessionCommentingEnabled()
  {
    return false;
  }
}
