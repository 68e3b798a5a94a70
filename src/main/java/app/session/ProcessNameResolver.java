/*
 * Supplies a process name for a process id while LogParser builds entries.
 */
package app.session;

public interface ProcessNameResolver {
    String lookupProcessName(int i);
}
