/*
 * Empty intermediate base that BroadcastMonitor extends; it adds nothing to Monitor.
 */
package app.session;

public abstract class EventMonitor extends Monitor
{
}
