package app.session;

/**
 * Callback kept by a PropertyHolder.
 */
interface ResultCallback
{
}
