/*
 * Final class with no members, so it carries no state or behavior.
 */
package app.session;

public final class UnusedPlaceholder {
}
