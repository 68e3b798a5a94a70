/*
 * The three outcomes a TransferCallback returns from onTransferResult.
 */
package app.session;

public enum ActionResult {
   Failure,
   Ignore,
   Success;
}
