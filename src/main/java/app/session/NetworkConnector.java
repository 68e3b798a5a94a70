/*
 * Is a thin public static front to the native network layer. It builds connection parameters at
 * three levels of detail, sets native flags and sends commands, and each call passes its arguments
 * unchanged to NativeNetwork.
 */
package app.session;

import com.ixnevan.teamviewerlib.bcommands.BCommand;
import com.ixnevan.teamviewerlib.network.ConnectionParam;
import com.ixnevan.teamviewerlib.network.NativeNetwork;

public final class NetworkConnector {
    public static ConnectionParam createConnectionParam(String host, int port, String password) {
        return NativeNetwork.createConnectionParam(host, port, password);
    }

    public static ConnectionParam createConnectionParamSimple(String host, int port) {
        return NativeNetwork.createConnectionParamSimple(host, port);
    }

    public static ConnectionParam createConnectionParamFull(String host, long id, long sessionId, int port, String password, int options, byte[] data) {
        return NativeNetwork.createConnectionParamFull(host, id, sessionId, port, password, options, data);
    }

    public static void setNativeFlags(int flags) {
        NativeNetwork.setFlags(flags);
    }

    /**
     * The command is not released here, unlike in BCommandHandler.sendCommand.
     */
    public static void sendBCommand(BCommand bCommand) {
        NativeNetwork.sendBCommand(bCommand);
    }
}
