/*
 * Outcomes of negotiateVersion: an accepted reply, a malformed reply, or a version below the base.
 */
package app.session;

public enum NegotiationResult
{
	Success,
	ProtocolError,
	InvalidVersion
}
