/*
 * Lifecycle states of a Monitor; Destroyed is terminal.
 */
package app.session;

enum MonitorState
{
	Running, Stopped, Destroyed;
}
