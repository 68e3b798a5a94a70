/*
 * Endpoint known only by an int id, with an empty name and token.
 */
package app.session;

public class IdentifiedEndpoint extends ConnectionEndpoint {
    public final int id;

    public IdentifiedEndpoint(int id) {
        super("", "");
        this.id = id;
    }
}
