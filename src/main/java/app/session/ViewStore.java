package app.session;

/**
 * Store that a ViewState starts with.
 */
public class ViewStore
{
}
