/*
 * Base for monitors fed by system broadcasts. Starting registers a receiver for the filter and
 * passes the intent returned by registration to onInitialState. Broadcasts then reach onBroadcast,
 * and stopping unregisters the receiver before calling onDetached.
 */
package app.session;

import android.content.Intent;
import android.content.IntentFilter;

public abstract class BroadcastMonitor extends EventMonitor
{

	private BroadcastMonitorReceiver receiver = new BroadcastMonitorReceiver(this);

	private IntentFilter filter;

	public BroadcastMonitor(IntentFilter filter)
	{
		this.filter = filter;
	}

	protected abstract void onBroadcast(Intent intent);
	
	protected abstract void onInitialState(Intent intent);

	protected abstract void onDetached();

	@Override
	protected final void onStart()
	{
		// registerReceiver returns the current sticky intent matching the filter, or null, so
		// onInitialState must accept null.
		onInitialState(AndroidContext.getContext().registerReceiver(receiver, filter));
	}

	@Override
	protected final void onStop2()
	{
		AndroidContext.getContext().unregisterReceiver(receiver);
		onDetached();
	}

	@Override
	protected final void onDestroy()
	{
		receiver = null;
		filter = null;
	}
}
