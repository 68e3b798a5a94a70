/*
 * Base data for a connection target: a name, a token, and an optional login and secret, with
 * isValid deciding whether the target can be used.
 */
package app.session;

public class ConnectionEndpoint {
    public static final ConnectionEndpoint EMPTY = new ConnectionEndpoint("", "", "", "");
    public boolean active = false;
    public final String login;
    public final String name;
    public final String secret;
    public String token;

    protected ConnectionEndpoint(String name, String token, String login, String secret) {
        this.name = name;
        this.token = token;
        this.login = login;
        this.secret = secret;
    }

    /**
     * Leaves login and secret null, so only the name and token are set.
     */
    protected ConnectionEndpoint(String name, String token) {
        this(name, token, null, null);
    }

    /**
     * Requires a name that HelperFuncs.isNullOrEmpty does not reject, plus a non-null token; the
     * token itself is only checked for null.
     */
    public boolean isValid() {
        return (HelperFuncs.isNullOrEmpty(this.name) || this.token == null) ? false : true;
    }
}
