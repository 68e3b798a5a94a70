package app.session;

import java.util.List;

/**
 * Outcome of a command that works on several keys: the status, the reason of a failure, and the
 * keys it succeeded for.
 */
class CommandResult2
{
	public final ResultStatus status;
	public final ErrorReason errorReason;
	public final List keys;

	public CommandResult2(ResultStatus status, ErrorReason errorReason, List keys)
	{
		this.status = status;
		this.errorReason = errorReason;
		this.keys = keys;
	}
}
