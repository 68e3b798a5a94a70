package app.session;

import java.util.EnumMap;
import java.util.Map;

/**
 * Counts the remote support commands a session has sent, to tell when setup complete may go out:
 * once, after the device info, and from protocol version 2 on only after the access controls too.
 */
final class CommandCounter
{
    private final Map<RemoteSupportCommandType, Integer> counts = new EnumMap<RemoteSupportCommandType, Integer>(RemoteSupportCommandType.class);

    synchronized void add(RemoteSupportCommandType type)
    {
        if (type != null)
        {
            counts.put(type, getCount(type) + 1);
        }
    }

    synchronized int getCount(RemoteSupportCommandType type)
    {
        Integer count = counts.get(type);
        return count != null ? count.intValue() : 0;
    }

    /**
     * @param protocolVersion the negotiated protocol version
     */
    synchronized boolean canSendSetupComplete(int protocolVersion)
    {
        if (getCount(RemoteSupportCommandType.RSCmdSetupComplete) > 0)
        {
            return false;
        }
        if (getCount(RemoteSupportCommandType.RSCmdDeviceInfo) == 0)
        {
            return false;
        }
        return protocolVersion < 2 || getCount(RemoteSupportCommandType.RSCmdSendAccessControls) > 0;
    }
}
