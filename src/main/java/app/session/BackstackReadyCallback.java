package app.session;

class BackstackReadyCallback implements Cancellable
{
  final BaseActionBarActivity activity;

  BackstackReadyCallback(BaseActionBarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void cancel()
  {
    // Reads backstack at call time. It is null after the activity's onDestroy.
    activity.backstack.onBackStackChanged(activity);
  }

}
