package app.session;

/**
 * The kinds of access a partner can ask for. The value is the WhatAccess of access requests and
 * answers, and the parameter key under which the access-control command carries the decision for
 * that kind (the same codes as AccessField2).
 */
public enum AccessControlType implements ByteCodeValue
{
    Undefined(0),
    FileTransferAccess(1),
    RemoteControlAccess(2),
    AllowPartnerViewDesktop(7),
    ChangeSides(10);

    private final int value;

    private AccessControlType(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }

    @Override
    public final byte getCode()
    {
        return (byte) value;
    }

    /**
     * A value of no known kind (e.g. -1 for a missing WhatAccess) gives Undefined.
     */
    public static AccessControlType fromValue(int value)
    {
        for (AccessControlType type : values())
        {
            if (type.value == value)
            {
                return type;
            }
        }
        return Undefined;
    }
}
