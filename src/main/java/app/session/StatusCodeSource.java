package app.session;

/**
 * Marks the enums whose constants are reported as session connection states.
 */
public interface StatusCodeSource
{
}
