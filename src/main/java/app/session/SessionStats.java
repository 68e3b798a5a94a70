/*
 * Connection statistics that SessionController.handleMessage overwrites from ConnectionInfo
 * messages.
 */
package app.session;

public class SessionStats {

	public String protocol = "";

	public long bytesSent = 0;

	public long bytesReceived = 0;

}
