// Stand-in for the native core's partner-list view models (SWIG): one view model per partner ID.
package com.ixnevan.teamviewerlib.swig.tvviewmodel;

import com.ixnevan.teamviewerlib.swig.tvpartnerlist.PListDyngateID;

public final class PartnerlistViewModelLocator
{
  public static DyngateViewModel GetDyngateViewModel(PListDyngateID id)
  {
    return new DyngateViewModel(id);
  }
}
