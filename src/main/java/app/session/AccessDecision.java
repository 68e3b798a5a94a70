package app.session;

/**
 * How one kind of access is handled: granted at once, granted only after the local user confirms
 * it, or refused. The value is what the access-control commands carry.
 */
public enum AccessDecision
{
    Allowed(0),
    AfterConfirmation(1),
    Denied(2);

    private final int value;

    private AccessDecision(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }

    /**
     * An unknown value is treated as Denied.
     */
    public static AccessDecision fromValue(int value)
    {
        for (AccessDecision decision : values())
        {
            if (decision.value == value)
            {
                return decision;
            }
        }
        return Denied;
    }
}
