/*
 * Status values passed to transfer and item callbacks, with Undefined as a neutral default.
 */
package app.session;

public enum CallbackStatus {
   Undefined,
   Ok,
   Error,
   Cancel;
}
