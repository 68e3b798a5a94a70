/*
 * Condition with a single check method that takes no arguments and returns a boolean.
 */
package app.session;

public interface Condition2 {
	
	public boolean check();

}
