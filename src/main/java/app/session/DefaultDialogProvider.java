package app.session;

public class DefaultDialogProvider extends NonCommercialDialog 
{
  @Override
  public DialogControl getDialog() 
  {
    // Each call hands back whatever FlavorDialogFragment.createDefault2() returns.
    return FlavorDialogFragment.createDefault2();
  }

}
