/*
 * Base for native audio sources: keeps the source id and its parameters, plus a ready flag that
 * subclasses set after creation.
 */
package app.session;

class AudioSource
{
	private final long id;
	private final AudioParams params;

	private boolean ready = false;

	public AudioSource(long id, AudioParams params)
	{
		this.id = id;
		this.params = params;
	}
	
	final public long getId()
	{
		return id;
	}
	
	protected void setReady(boolean value)
	{
		ready = value;
	}
}
