/*
 * Paused and started flags, both false at first; only started can be read.
 */
package app.session;

class PlaybackState
{
	private boolean paused = false;
	private boolean started = false;

	public PlaybackState()
	{
	}
	
	public final boolean isStarted()
	{
		return started;
	}
}
