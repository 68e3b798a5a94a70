package app.session;

import com.ixnevan.teamviewerlib.bcommands.BCommand;

import java.util.EnumMap;
import java.util.Map;

/**
 * The access rights of one session: for each kind of access whether it is allowed, allowed after
 * the local user confirms it, or denied. Until the partner sends its access controls every kind
 * needs the user's confirmation.
 */
public final class AccessControls
{
    private final Map<AccessControlType, AccessDecision> decisions = new EnumMap<AccessControlType, AccessDecision>(AccessControlType.class);

    public AccessControls()
    {
        reset();
    }

    /**
     * Back to the start: every kind of access after confirmation.
     */
    public synchronized void reset()
    {
        decisions.clear();
        for (AccessControlType type : AccessControlType.values())
        {
            if (type != AccessControlType.Undefined)
            {
                decisions.put(type, AccessDecision.AfterConfirmation);
            }
        }
    }

    /**
     * Takes over the decisions a received access-control command carries. Kinds the command does
     * not name keep their decision.
     */
    public synchronized void apply(BCommand command)
    {
        for (AccessControlType type : decisions.keySet())
        {
            IntValue value = command.getIntParam(type);
            if (value.kind > 0)
            {
                decisions.put(type, AccessDecision.fromValue(value.value));
            }
        }
    }

    public void update(BCommand command)
    {
        apply(command);
    }

    public synchronized AccessDecision getAccess(AccessControlType type)
    {
        AccessDecision decision = decisions.get(type);
        return decision != null ? decision : AccessDecision.Denied;
    }

    public AccessDecision checkAccess(AccessControlType type)
    {
        return getAccess(type);
    }

    public synchronized void setAccess(AccessControlType type, AccessDecision decision)
    {
        if (type != AccessControlType.Undefined)
        {
            decisions.put(type, decision);
        }
    }

    /**
     * The access-control command that tells the partner the current decision for every kind.
     */
    public synchronized RemoteSupportBCommand createCommand()
    {
        RemoteSupportBCommand command = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSendAccessControls);
        for (Map.Entry<AccessControlType, AccessDecision> entry : decisions.entrySet())
        {
            command.setParam(entry.getKey(), entry.getValue().getValue());
        }
        return command;
    }
}
