// Stand-in for the native core's account helper, which adds the signed-in account's credentials
// to the login handshake. No account is ever signed in with the stand-in backend
// (IAccountAndroid.IsLoggedIn() is false), so there is nothing to add.
package com.ixnevan.teamviewerlib.authentication;

import app.session.CommandMessage;

public final class LoginHelper
{
  private LoginHelper()
  {
  }

  public static void addAccountData(CommandMessage command, String loginData, int sessionId, String loginTag)
  {
  }
}
