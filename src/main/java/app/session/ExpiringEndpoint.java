package app.session;

/**
 * Endpoint that also needs a nonzero expiry to be valid.
 */
public class ExpiringEndpoint extends ConnectionEndpoint {
    public long expiry;
    /** Set for a file transfer to an unattended device. */
    public boolean unattended;

    @Override
    public boolean isValid() {
        // An expiry of 0 means unset and fails before the base check runs.
        return this.expiry != 0 && super.isValid();
    }

    protected ExpiringEndpoint(String name, String token) {
        super(name, token);
    }
}
