/*
 * Outcome of an operation: success, timeout or failure.
 */
package app.session;

public enum OperationResult
{
  Success,
  Timeout,
  Failure;
}
