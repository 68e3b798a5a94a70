/*
 * Callback with a single invoke method that receives one boolean.
 */
package app.session;

public interface BoolCallback {
	
	public void invoke(boolean parm);
	
}
