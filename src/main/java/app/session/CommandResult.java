/*
 * Labelled outcome of a command: failed, succeeded or was cancelled.
 */
package app.session;

public enum CommandResult implements Labelled { Error, Success, Canceled, }
