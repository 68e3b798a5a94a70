/*
 * On every keep-alive state event, posts the fragment's shared ID refresh to the main executor,
 * because the shown ID depends on online state.
 */
package app.session;

class KeepAliveStateListener2 implements EventListener
{
  final QuickSupportFragment fragment;

  KeepAliveStateListener2(QuickSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onEvent(EventType eventType, EventData eventData)
  {
    ExecutorType.MAIN.submit(fragment.idTextUpdater);
  }
}
