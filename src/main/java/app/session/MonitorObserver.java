/*
 * Callback that receives monitor data together with the id the callback was registered under.
 */
package app.session;

public abstract interface MonitorObserver
{
  public abstract void onObserverData(int observerId, MonitorType type,
      MonitorData data);
}
