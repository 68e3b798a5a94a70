// Stand-in for the native core's account view models (SWIG). Auto-login needs the maker's
// servers; with no stored account there is nothing to sign in.
package com.ixnevan.teamviewerlib.swig.tvviewmodel;

import com.ixnevan.corelib.logging.Logging;

public final class AccountViewModelLocator
{
  private static final AutoLoginViewModel autoLoginViewModel = new AutoLoginViewModel();

  public static AutoLoginViewModel GetAutoLoginViewModel()
  {
    return autoLoginViewModel;
  }

  public static class AutoLoginViewModel
  {
    public void TryAutoLogin()
    {
      Logging.debug("AccountViewModelLocator", "auto login: no account");
    }
  }
}
