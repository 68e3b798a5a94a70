package app.session;

public class DefaultDialogProvider extends NonCommercialDialog 
{
  @Override
  public DialogControl getDialog() 
  {
    // Each call hands back whatever TvDialogFragment.createDefault2() returns.
    return TvDialogFragment.createDefault2();
  }

}
