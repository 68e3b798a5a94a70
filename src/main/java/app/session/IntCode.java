/*
 * Interface for enums that expose an integer code via getValue.
 */
package app.session;

public interface IntCode {
   int getValue();
}
