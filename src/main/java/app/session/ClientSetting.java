/*
 * Maps each client setting constant to the fixed text key that SettingKey.getKey() returns. The
 * constructor stores the literal once per constant and getKey hands it back unchanged, with no
 * other state.
 */
package app.session;

public enum ClientSetting implements SettingKey {

    P_CLIENT_IC("ClientIC"),
    P_REGISTERED_CLIENT_ID("ClientID"),

    // custom server settings
    P_CUSTOM_SERVER("Gatewayname"),

    //logging options
    P_LOGGING("Logging"),

    // proxy settings
    P_PROXY_USERNAME("ProxyUsername"),
    /**
     * Key texts mix styles, as ProxyUsername, Proxy_Type and Proxy_IP show. Anything comparing
     * against getKey() sees the literal, so keep its exact spelling and case.
     */
    P_PROXY_TYPE("Proxy_Type"),
    P_PROXY_IP("Proxy_IP"),

    P_MACHINE_LICENSE_TYPE("LicenseType"),
    P_MACHINE_LICENSE_ADDONCHANNELS("AddOnChannels"),
    P_MACHINE_LICENSE_ISSIXMONTH("LicenseIsSixMonth"),
    P_MACHINE_LICENSE_DISPLAYNAME("LicenseDisplayName"),
    P_VERSION("Version"),
    P_LOG_LEVEL("Log_Level"),
    P_LOG_DIRECTORY("Log_Directory"),
    P_LOGGING_IS_PAUSED("Logging_Is_Paused"),
    P_USES_CUSTOM_SERVER("Uses_CustomServer"),


    P_IPC_PORT_SERVICE("IPC_Port_Service"),
    P_SERVICE_INSTALLATION_STATUS("Service_Installation_Status"),

    P_COMMUNITY_KEEPALIVE_ALLOWED("CommunityKeepAliveAllowed"),

    P_USE_TESTMASTER_KEYS("UseTestMasterKeys"),

    P_MID_VERSION("MIDVersion"),
    P_MID_BETA_VERSION("MIDBetaVersion"),
    P_MID_ATTRACTION_GUID("MIDAttractionGUID"),
    P_MID_ATTRACTION_GUID_BACKUP("MIDAttractionGUIDBackup"),
    P_MID_INITIATIVE_GUID("MIDInitiativeGUID"),
    P_MID_FORCE_UPDATE("MIDForceUpdate"),

    P_POLICY_DISABLELOCKWORKSTATION("PolicyDisableLockWorkstation"),

    // Android specific
    P_ANDROID_WLAN_MAC("AndroidWlanMac");

    private final String key;

    /**
     * Runs once per constant when the enum class is initialized; enum constructors are private by
     * definition.
     */
    private ClientSetting(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
