/*
 * Connection event payload carrying an error message text, empty unless set.
 */
package app.session;

public class ErrorInfo extends ConnectionEventData {
    public String message = "";

}
