package app.session;

import com.ixnevan.incomingremotecontrollib.gui.widgets.ConnectionStateView;

/**
 * Ends the icon hold of a ConnectionStateView when its hold timer fires. The timer runs on its own
 * thread, so the view is redrawn on its UI thread.
 */
public class ConnectionStateViewRefresher implements Runnable
{
  final ConnectionStateView view;

  public ConnectionStateViewRefresher(ConnectionStateView view)
  {
    this.view = view;
  }

  @Override
  public void run()
  {
    view.post(new Runnable()
    {
      @Override
      public void run()
      {
        ConnectionStateView.setHolding(view, false);
        ConnectionStateView.refreshIcon(view);
      }
    });
  }
}
