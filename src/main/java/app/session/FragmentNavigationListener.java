package app.session;

public class FragmentNavigationListener
  implements ActionBarCallbacks
{
  @Override
  public boolean onCreateMenu(BaseActionBarActivity paramBaseActionBarActivity)
  {
    return false;
  }
  
  @Override
  public void onClose(BaseActionBarActivity paramBaseActionBarActivity) {}
  
  @Override
  public boolean onItemSelected(BaseActionBarActivity paramBaseActionBarActivity, app.session.BaseFragment paramBaseFragment)
  {
    // A null selection changes nothing and returns false.
    if (paramBaseFragment != null)
    {
      // Only replace the main content when a fragment of another class is shown
      if ((paramBaseActionBarActivity.getFragmentStack().findById(Ids.main) == null) || (!paramBaseFragment.getClass().equals(paramBaseActionBarActivity.getFragmentStack().findById(Ids.main).getClass())))
      {
        // Puts the selected fragment into the Ids.main slot.
        FieldBuilder localFieldBuilder = paramBaseActionBarActivity.getFragmentStack().beginChange();
        localFieldBuilder.putAt(Ids.main, paramBaseFragment);
        localFieldBuilder.setText(null);
        localFieldBuilder.getCount();
        // Returns false after swapping in a fragment of a different class.
        return false;
      }
      // A fragment of the same class is already shown, so nothing is replaced; report the event as
      // handled.
      return true;
    }
    return false;
  }
  
  @Override
  public boolean onOpen(BaseActionBarActivity paramBaseActionBarActivity)
  {
    // With more than one entry, pop back one level instead of leaving.
    if (paramBaseActionBarActivity.getFragmentStack().getDepth() > 1)
    {
      paramBaseActionBarActivity.getFragmentStack().pop();
      return true;
    }
    // At depth one or less, nothing is left to pop, so the activity finishes. Both branches return
    // true.
    paramBaseActionBarActivity.finish();
    return true;
  }
}
