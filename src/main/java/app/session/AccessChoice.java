package app.session;

/**
 * Why an access request was refused: the local user said no, or the session's access controls do
 * not allow it. Sent as the DenyReason of an access answer.
 */
public enum AccessChoice
{
    UserChoice(1),
    SessionRestriction(2);

    private final int value;

    private AccessChoice(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }
}
