// Stand-in for the native core's partner view model (SWIG). The partner list lives on the
// maker's servers, so the partner has no display name and the had-connection flag goes nowhere.
package com.ixnevan.teamviewerlib.swig.tvviewmodel;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.swig.tvpartnerlist.PListDyngateID;

public class DyngateViewModel
{
  private final PListDyngateID id;

  public DyngateViewModel(PListDyngateID id)
  {
    this.id = id;
  }

  public String GetDisplayName()
  {
    return "";
  }

  public void SetHadConnectionFlag()
  {
    Logging.debug("DyngateViewModel", "had connection with " + id.getValue());
  }
}
