/*
 * Remote support command kinds with one-byte codes from 0 to 64, plus two lookups. fromCode turns
 * a byte into a constant, and getRequestType maps a response or follow-up back to the command that
 * precedes it. Some entries chain, so applying getRequestType repeatedly walks back through
 * several steps.
 */
package app.session;

import java.util.EnumMap;
import java.util.Map;

public enum RemoteSupportCommandType implements ByteCode {
    RSCmdEmpty(0),
    RSCmdRequestSession(1),
    RSCmdRequestSessionResponse(2),
    RSCmdDiscoverModules(3),
    RSCmdDiscoverModulesResponse(4),
    RSCmdSetupComplete(5),
    RSCmdSetupCompleteResponse(6),
    RSCmdSubscribeModules(7),
    RSCmdSubscribeModulesResponse(8),
    RSCmdSubscribeModulesConfirmed(9),
    RSCmdUnsubscribeModules(10),
    RSCmdUnsubscribeModulesResponse(11),
    RSCmdSessionTeardown(12),
    RSCmdSessionTeardownResponse(13),
    RSCmdSessionSummary(14),
    RSCmdSessionEnd(15),
    RSCmdDeviceInfo(16),
    RSCmdMonitorData(17),
    RSCmdNudge(18),
    RSCmdOpenUri(19),
    RSCmdDiscoverProvidedFeatures(20),
    RSCmdDiscoverProvidedFeaturesResponse(21),
    RSCmdRequestProvidedFeatures(22),
    RSCmdRequestProvidedFeaturesResponse(23),
    RSCmdAppStateUpdate(24),
    RSCmdGetInstalledApps(25),
    RSCmdGetInstalledAppsResponse(26),
    RSCmdGetIcon(27),
    RSCmdGetIconResponse(28),
    RSCmdInstallApp(29),
    RSCmdInstallAppResponse(30),
    RSCmdRemoveApp(31),
    RSCmdRemoveAppResponse(32),
    RSCmdProcessStateUpdate(33),
    RSCmdGetRunningProcesses(34),
    RSCmdGetRunningProcessesResponse(35),
    RSCmdStopProcesses(36),
    RSCmdStopProcessesResponse(37),
    RSCmdGetProcessIcon(38),
    RSCmdGetProcessIconResponse(39),
    RSCmdSetProcessUpdateInterval(40),
    RSCmdSetProcessUpdateIntervalResponse(41),
    RSCmdWifiConfigurationOperation(42),
    RSCmdWifiConfigurationOperationResponse(43),
    RSCmdGetSystemLog(44),
    RSCmdGetSystemLogResponse(45),
    RSCmdGetSystemLogUpdate(46),
    RSCmdSystemLogUpdate(47),
    RSCmdRequestScreenshot(48),
    RSCmdScreenshotResponse(49),
    RSCmdSubscribeModulesConfirmedResponse(50),
    RSCmdEmailConfigurationOperation(51),
    RSCmdEmailConfigurationOperationResponse(52),
    RSCmdExchangeConfigurationOperation(53),
    RSCmdExchangeConfigurationOperationResponse(54),
    RSCmdMobileConfiguration(55),
    RSCmdMobileConfigurationResponse(56),
    RSCmdRequestAllLastMonitorData(57),
    RSCmdSendAccessControls(58),
    RSCmdSendFileStatisticsUpdate(59),
    RSCmdSendFileAllFilesReceived(60),
    RSCmdAskConfirmation(61),
    RSCmdAskConfirmationResponse(62),
    RSCmdExpandScreenGrabbing(63),
    RSCmdExpandScreenGrabbingResponse(64);
    
    private static final ByteEnumLookup codeMap;
    /**
     * Maps a response or follow-up command to its preceding command; types not put in the static
     * block have no entry.
     */
    private static final Map<RemoteSupportCommandType, RemoteSupportCommandType> requestMap;
    private byte code;

    static {
        codeMap = new ByteEnumLookup(RemoteSupportCommandType.class, RSCmdEmpty);
        // An EnumMap accepts only constants of this enum as keys. Filling it here works because
        // all constants already exist when the static block runs.
        requestMap = new EnumMap<>(RemoteSupportCommandType.class);
        requestMap.put(RSCmdRequestSessionResponse, RSCmdRequestSession);
        // Maps to itself, so getRequestType(RSCmdSendAccessControls) returns
        // RSCmdSendAccessControls, and repeated lookups from it never move on.
        requestMap.put(RSCmdSendAccessControls, RSCmdSendAccessControls);
        requestMap.put(RSCmdDiscoverModulesResponse, RSCmdDiscoverModules);
        requestMap.put(RSCmdSetupCompleteResponse, RSCmdSetupComplete);
        requestMap.put(RSCmdSessionTeardownResponse, RSCmdSessionTeardown);
        // Chains with the entry above: RSCmdSessionEnd gives RSCmdSessionTeardownResponse, which
        // in turn gives RSCmdSessionTeardown.
        requestMap.put(RSCmdSessionEnd, RSCmdSessionTeardownResponse);
        requestMap.put(RSCmdSubscribeModulesResponse, RSCmdSubscribeModules);
        // Part of a three-step chain: RSCmdSubscribeModulesConfirmedResponse leads to
        // RSCmdSubscribeModulesConfirmed, then to RSCmdSubscribeModulesResponse, then to
        // RSCmdSubscribeModules.
        requestMap.put(RSCmdSubscribeModulesConfirmed, RSCmdSubscribeModulesResponse);
        requestMap.put(RSCmdSubscribeModulesConfirmedResponse, RSCmdSubscribeModulesConfirmed);
        requestMap.put(RSCmdUnsubscribeModulesResponse, RSCmdUnsubscribeModules);
        requestMap.put(RSCmdDiscoverProvidedFeaturesResponse, RSCmdDiscoverProvidedFeatures);
        requestMap.put(RSCmdRequestProvidedFeaturesResponse, RSCmdRequestProvidedFeatures);
        requestMap.put(RSCmdGetInstalledAppsResponse, RSCmdGetInstalledApps);
        requestMap.put(RSCmdGetIconResponse, RSCmdGetIcon);
        requestMap.put(RSCmdInstallAppResponse, RSCmdInstallApp);
        requestMap.put(RSCmdRemoveAppResponse, RSCmdRemoveApp);
        requestMap.put(RSCmdWifiConfigurationOperationResponse, RSCmdWifiConfigurationOperation);
        requestMap.put(RSCmdGetSystemLogResponse, RSCmdGetSystemLog);
        // Pairs the pushed log update with RSCmdGetSystemLogUpdate, not with RSCmdGetSystemLog.
        requestMap.put(RSCmdSystemLogUpdate, RSCmdGetSystemLogUpdate);
        requestMap.put(RSCmdScreenshotResponse, RSCmdRequestScreenshot);
        requestMap.put(RSCmdAskConfirmationResponse, RSCmdAskConfirmation);
    }

    private RemoteSupportCommandType(int value) {
        this.code = (byte) value;
    }

    @Override
    public final byte getCode() {
        return this.code;
    }

    public static final RemoteSupportCommandType fromCode(byte code) {
        return (RemoteSupportCommandType) codeMap.fromCode(code);
    }

    /**
     * Returns null for any type not put in the map and for a null argument. This includes
     * responses such as RSCmdGetRunningProcessesResponse and RSCmdExpandScreenGrabbingResponse, so
     * callers must check the result.
     */
    public static final RemoteSupportCommandType getRequestType(RemoteSupportCommandType responseType) {
        return (RemoteSupportCommandType) requestMap.get(responseType);
    }
}
