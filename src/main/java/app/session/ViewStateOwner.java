package app.session;

/**
 * Owner of the ViewStates of a transition.
 */
public interface ViewStateOwner
{
}
