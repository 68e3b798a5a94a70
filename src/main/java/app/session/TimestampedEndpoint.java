package app.session;

/**
 * Endpoint that needs a nonzero deadline to be valid.
 */
public class TimestampedEndpoint extends ConnectionEndpoint {
    public long deadline;
    public boolean enabled;
    /** Support session id of a remote control session started for a support case, else null. */
    public String supportSessionId;

    @Override
    public boolean isValid() {
        // The enabled flag plays no part in validity. Only the deadline and the base checks count.
        return this.deadline != 0 && super.isValid();
    }

    protected TimestampedEndpoint(String name, String token) {
        super(name, token);
    }
}
