/*
 * Maps each server-side setting constant to the fixed text key returned through
 * SettingKey.getKey(). The constructor stores the literal once per constant and getKey returns it
 * unchanged, with no other state. Key texts mix CamelCase, underscores, a lowercase start and
 * backslash-prefixed groups, and several differ from their constant names, so anything comparing
 * against getKey() sees only the literal. Declaration order still fixes the ordinal() and values()
 * order.
 */
package app.session;

public enum ServerSetting implements SettingKey {
    P_INSTALLATIONDATE("InstallationDate"),
    /**
     * The key text starts with a Security_ prefix that the constant name lacks; constant names in
     * this enum don't always mirror their text.
     */
    P_ACTIVATE_DIRECTIN("Security_ActivateDirectIn"),
    P_HOOKS_LOG_VERBOSE("HooksLogVerbose"),
    P_ENABLE_HOOKS("EnableHooks"),
    /**
     * The text starts lowercase, as useUDP. String comparison is case-sensitive, so UseUDP would
     * be a different key.
     */
    P_USE_UDP("useUDP"),
    P_UDP_PINGVERSION("UDPPingVersion"),
    P_CUSTOM_ROUTER("CustomRouter"),
    P_SERVER_PASSWORD("ServerPasswordAES"),
    P_CQS_PASSWORD_SRP_IDENTIFIER("CQSPasswordId"),
    P_CQS_PASSWORD_SRP_DATA("CQSPasswordData"),
    P_CQJ_PASSWORD("CQJPassword"),
    P_PROXY_AUTOLIST("ProxyAutoList"),
    P_ADV_AC_FULL_ACCESS_ON_LOGIN_SCREEN("ACFullAccessOnLoginScreen"),
    P_ADV_REMOTE_AUTOQ_DISABLEAERO("RemoteAutoQDisableAero"),
    /**
     * In Java source the doubled backslash is one character, so the key text is
     * MsgBoxDontShow\DisableAeroDialog.
     */
    P_DONTSHOW_DISABLEAERO("MsgBoxDontShow\\DisableAeroDialog"),
    P_GENERAL_DIRECTLAN("General_DirectLAN"),
    P_SECURITY_ACCEPTINCOMING("Security_AcceptIncoming"),
    P_SECURITY_ADMINRIGHTS("Security_Adminrights"),
    P_CUSTOM_MODULE_ID("CustomID"),
    P_VERINFO("VersionInfo"),
    /**
     * This key and the AccessControl keys that follow all carry the prefix AccessControl plus one
     * backslash, which the constant names drop.
     */
    P_AC_SERVER_ACCESSCONTROLTYPE("AccessControl\\AC_Server_AccessControlType"),
    P_AC_SERVER_CUSTOM_FILETRANSFERACCESS("AccessControl\\AC_Server_Custom_FileTransferAccess"),
    P_AC_SERVER_CUSTOM_REMOTECONTROLACCESS("AccessControl\\AC_Server_Custom_RemoteControlAccess"),
    /**
     * The literal is spelled DisableRemoteImput and getKey() returns it exactly. Editing the text
     * therefore changes the key itself, not just a label.
     */
    P_AC_SERVER_CUSTOM_DISABLEREMOTEINPUT("AccessControl\\AC_Server_Custom_DisableRemoteImput"),
    P_AC_SERVER_CUSTOM_DISABLEREMOTEINPUTATSTART("AccessControl\\AC_Server_Custom_DisableRemoteInputAtStart"),
    P_AC_SERVER_CUSTOM_CONTROLREMOTETV("AccessControl\\AC_Server_Custom_ControlRemoteTV"),
    P_AC_SERVER_CUSTOM_ALLOWVPN("AccessControl\\AC_Server_Custom_AllowVPN"),
    P_AC_SERVER_CUSTOM_ALLOWPARTNERVIEWDESKTOP("AccessControl\\AC_Server_Custom_AllowPartnerViewDesktop"),
    /**
     * The constant names speak of sharing files, but the key texts for these two entries read
     * AllowMeToUploadToFileBox and AllowMeToDownloadFromFileBox.
     */
    P_AC_SERVER_CUSTOM_SHAREMYFILES("AccessControl\\AC_Server_Custom_AllowMeToUploadToFileBox"),
    P_AC_SERVER_CUSTOM_SHAREFILESWITHME("AccessControl\\AC_Server_Custom_AllowMeToDownloadFromFileBox"),
    P_AC_SERVER_CUSTOM_PRINTONMYPRINTERS("AccessControl\\AC_Server_Custom_AllowToPrintOnMyPrinters"),
    P_AC_SERVER_CUSTOM_PRINTONREMOTEPRINTERS("AccessControl\\AC_Server_Custom_AllowToPrintOnRemotePrinters"),
    P_SECURITY_DISABLESHUTDOWN("Security_Disableshutdown"),
    /**
     * The list keys come in pairs: the plain, Buddy and BuddyAccountID variants each have separate
     * Blacklist and Whitelist texts, alongside UseWhitelist.
     */
    P_SECURITY_USEWHITELIST("UseWhitelist"),
    P_SECURITY_BLACKLIST("Blacklist"),
    P_SECURITY_WHITELIST("Whitelist"),
    P_SECURITY_BLACKLIST_BUDDY("BlacklistBuddy"),
    P_SECURITY_WHITELIST_BUDDY("WhitelistBuddy"),
    P_SECURITY_BLACKLIST_BUDDY_ACCOUNT_ID("BlacklistBuddyAccountID"),
    P_SECURITY_WHITELIST_BUDDY_ACCOUNT_ID("WhitelistBuddyAccountID"),
    P_SECURITY_APPLY_BLACKLIST_OR_WHITELIST_ON_MEETING("Apply_Blacklist_Or_Whitelist_On_Meeting"),
    P_SECURITY_WINLOGIN("Security_WinLogin"),
    P_GENERAL_LAN_ONLY("LanOnly"),
    P_USE_TEST_SERVER("UseTestServer"),
    P_UPDATE_SERVER("UpdateServer"),
    P_UPDATE_TEST("UpdateTest"),
    P_UPDATE_MAJOR("UpdateMajor"),
    P_UPDATE_EXCLUSIVE("UpdateExclusive"),
    P_FORCE_MANUAL_PROXY("ForceManualProxy"),
    /**
     * The key text UseTAFTestServer does not follow the constant name; use the literal as written.
     */
    P_USE_TEST_ADSERVER("UseTAFTestServer"),
    P_IS_LOGGED_IN("Is_Logged_In"),
    P_NETWORK_AVAIL("NetworkAvail"),
    P_CLIENT_ID_OF_SESSION("ClientIdOfSession"),
    P_USERNAME_OF_SESSION("UsernameOfSession"),
    P_CLIENT_ID_OF_TSUSER("ClientIDOfTSUser"),
    P_CLIENT_ID_OF_SERVER("ClientIDOfServer"),
    /**
     * The literal is UpdateCheckInterva, which is shorter than the constant name, and comparisons
     * see that exact text.
     */
    P_ADV_UPDATE_CHECK_INTERVAL("UpdateCheckInterva"),
    P_AUTOUPDATE_MODE("AutoUpdateMode"),
    P_LAST_UPDATE_CHECK("LastUpdateCheck"),
    P_LAST_AUTO_UPDATE("LastAutoUpdate"),
    P_UPDATE_VERSION("UpdateVersion"),
    /**
     * Likewise, the literal here is AutoUpdateServerUR, as written.
     */
    P_AUTOUPDATE_SERVER_URL("AutoUpdateServerUR"),
    P_AUTOUPDATE_IDLE_TIMER("AutoUpdateIdleTimer"),
    P_SYSTEM_IDLETIME("SystemIdleTime"),
    P_UPDATE_AVAILABLE("Update_Available"),
    /**
     * These license keys are distinct from ClientSetting's P_MACHINE_LICENSE_* keys and from
     * ConnectionSetting's license keys. Their texts differ, so each constant addresses its own
     * entry.
     */
    P_TEAMVIEWER_LICENSE_TYPE("TeamViewer_License_Type"),
    P_TEAMVIEWER_LICENSE_DISPLAYNAME("TeamViewer_License_DisplayName"),
    P_TEAMVIEWER_LICENSE_ADDONCHANNELS("TeamViewer_License_AddOnChannels"),
    P_TEAMVIEWER_LICENSE_ISSIXMONTH("TeamViewer_License_IsSixMonth"),
    P_TEAMVIEWER_LICENSE_VERSION("TeamViewer_License_Version"),
    P_TEAMVIEWER_LICENSE_FEATURES("TeamViewer_License_Features"),
    P_HAD_A_COMMERCIAL_CONNECTION("Had_a_commercial_Connection"),
    P_TEAMVIEWER_LICENSE_EXPIRES_AT("TeamViewer_License_expires_at"),
    P_LICENSE_CODE("LicenseCode"),
    P_TEAMVIEWER_LICENSECHANGEINFO("TeamViewer_LicenseChangeInfo"),
    P_BUILD_TIME("Build_Time"),
    P_UPNP("UPNP"),

    P_DEMO_AVAILABLE("Demo_Available"),
    P_PREDEFINED_SESSION_PASSWORD_SRP_DATA("Predefined_Session_Password_Data"),
    P_PREDEFINED_SESSION_PASSWORD_TEXT("Predefined_Session_Password_Text"),
    P_REBOOT_UNDO_FLAGS("Reboot_Undo_Flags"),
    P_REBOOT_AUTOSTART_SET("Reboot_Autostart_Set"),
    P_REBOOT_DESKTOP_FILENAME("Reboot_Desktop_Filename"),

    /**
     * The constant says DO_NOTIFY_REASON but the text is Restore_Session_Do_Notify. Likewise,
     * P_RESTORE_SESSION_OF_OWN_TSUSER maps to Restore_Session_Own_TS_ID.
     */
    P_RESTORE_SESSION_DO_NOTIFY_REASON("Restore_Session_Do_Notify"),
    P_RESTORE_SESSION_NOTIFY_ID("Restore_Session_Notify_ID"),
    P_RESTORE_SESSION_TOKEN("Restore_Session_Token"),
    P_RESTORE_SESSION_TOKEN_TIME("Restore_Session_Token_Time"),
    P_RESTORE_SESSION_OF_OWN_TSUSER("Restore_Session_Own_TS_ID"),
    P_RESTORE_SESSION_WINSESSION_ID("Restore_Session_WinSession_Id"),
    P_RESTORE_SESSION_INSTANTSUPPORT_ID("Restore_Session_InstantSupport_Id"),

    P_CHAT_TO_THIS_MACHINE("ChatToThisMachine"),
    P_CONNECTION_HISTORY("ConnectionHistory"),

    P_SECURITY_PASSWORD_STRENGTH("Security_PasswordStrength"),
    /**
     * These Security keys carry a prefix of Security plus a backslash. This literal ends in Leve
     * and the DONOTMINIMIZE one ends in ServerContro, and both are returned exactly as written.
     */
    P_SECURITY_LIMIT_AUTHENTICATION_LEVEL("Security\\Security_Limit_Authentication_Leve"),
    P_SECURITY_LIMIT_WINDOWS_AUTHENTICATION_LOCAL_GROUPS("Security\\Security_Limit_Windows_Authentication_Local_Groups"),
    P_SECURITY_DONOTMINIMIZE_SERVERCONTROL("Security\\Security_DoNotMinimize_ServerContro"),
    P_SECURITY_CUSTOMTEXT_PERMITVIEWSCREEN("Security\\Security_CustomText_PermitViewScreen"),
    P_SECURITY_LOG_TO_EVENTLOG("Security\\Security_Log_to_EventLog"),

    P_HAS_VPN("Has_VPN"),
    P_VPN_IP("VPN_IP"),
    /**
     * The constant name says DEACTIVATE, while the key text says Disable, as
     * DisableRemoteSessionRecord.
     */
    P_DEACTIVATE_REMOTE_SESSION_RECORD("DisableRemoteSessionRecord"),
    P_CAN_UPDATE("Can_Update"),
    P_DIRECTIN_ADDRESS("DirectIn_Address"),
    P_IS_SAFEMODE("Is_Safemode"),
    P_ALWAYS_ONLINE("Always_Online"),
    P_AUTOSTART_GUI("Autostart_GUI"),
    P_ACTIVE_SESSION_COUNT("ActiveSessionCount"),
    P_ADV_HIDE_ONLINESTATE_OF_TV("HideOnlineStateOfTV"),

    P_OEMID("OEMID"),
    P_LICENSE_KEY("LicenseKeyAES"),
    P_INSTALLATION_CONFIGURATION_ID("InstallationConfigurationId"),

    P_ADV_LOG_INCOMING_CONNECTIONS("LogIncomingConnections"),
    P_ADV_LOG_OUTGOING_CONNECTIONS("LogOutgoingConnections"),

    P_LAST_SELECTED_LANGUAGE("LastSelectedLanguage"),
    P_LAST_LANGUAGE_USER("LastUserWhichSelectedLanguage"),
    P_WIN7BITBLT_BUGFIX_TIME("Win7BitBltBugfixTime"),

    P_SAVE_WINSTATE("SaveWinState"),
    P_MULTIUSERSUPPORT("MultiUserSupport"),
    P_MULTIUSERSUPPORT_ACTIVATED("MultiUserSupportActivated"),
    P_KEYPRESS_DELAY("KeypressDelay"),
    P_RIGHT_MODIFIERS("RightModifiers"),
    P_COMMUNITY_KEEPALIVE_PORTS_ENABLED("CommunityKeepAlivePortsEnabled"),
    P_UPNP_ENABLED("UpnpEnabled"),
    P_SERVER_CONTROL_X("ServerControlX"),
    P_SERVER_CONTROL_Y("ServerControlY"),
    P_TILE_SIZE2("Tile_Size2"),
    P_EXT_COMMUNICATION_ENABLED("ExtCommunicationEnabled"),
    P_AUTO_LOCK_ON_SESSION_END("AutoLockOnSessionEnd"),
    P_DISABLE_DUPLICATION_API("DisableDuplicationAPI"),

    P_INTRO_WINDOW_SHOWN("IntroShown"),
    /**
     * Both intro constants end in IntroShown, but this one has the DefaultSettings backslash
     * prefix, so the two are separate keys.
     */
    P_INTRO_WINDOW_DISABLED("DefaultSettings\\IntroShown"),
    P_MOVE_DETECTION("MoveDetection"),
    P_SERVER_SCALING("ServerScaling"),
    P_WOL_MODE("Wol_Mode"),
    P_WOL_IP("Wol_IP"),
    P_WOL_PORT("Wol_Port"),
    P_WOL_NEIGHBORS("Wol_Neighbors"),
    P_WOL_AUTOMATIC_DETECTION("Wol_AutomaticDetection"),
    P_WOL_FORCE_UPDATE("Wol_ForceUpdate"),
    P_NETWORK_INFOS("NetworkInfos"),

    P_IS_MANAGED_DEVICE("IsManagedDevice"),
    P_OWNING_MANAGER_ACCOUNT_RIGHTS("OwningManagerAccountRights"),
    P_OWNING_MANAGER_ACCOUNTID("OwningManagerAccountID"),
    P_OWNING_MANAGER_ACCOUNTNAME("OwningManagerAccountName"),
    P_OWNING_MANAGER_COMPANYNAME("OwningManagerCompanyName"),
    /**
     * The key text RemoteMonitoring_Activated shares its prefix with ConnectionSetting's
     * RemoteMonitoring_ keys but is a different string.
     */
    P_BASIC_MONITORING_ACTIVE("RemoteMonitoring_Activated"),
    P_PRO_MONITORING_ACTIVE("ProMonitoringActive"),
    P_PENDING_REPORT_AGENT_INSTALLED("PendingReportAgentInstalled"),
    P_PENDING_REPORT_AGENT_UNINSTALLED("PendingReportAgentUninstalled"),
    P_PENDING_ACTIVATE_BASIC_MONITORING("PendingActivateBasicMonitoring"),

    // Session Recording
    P_DEACTIVATE_SESSION_RECORDER_AND_PLAYER("DeactivateSessionRecorderAndPlayer"),
    P_MSGBOX_DEFAULT_TIMEOUT("MsgBoxDefaultTimeout"),
    P_AUTORECORD_INCOMING_REMOTECONTROL_ENABLED("AutoRecord_IncomingRemoteControl_Enabled"),
    P_AUTORECORD_INCOMING_REMOTECONTROL_STORAGEPATH("AutoRecord_IncomingRemoteControl_StoragePath"),
    P_AUTORECORD_INCOMING_REMOTECONTROL_CONFIRM("AutoRecord_IncomingRemoteControl_Confirm"),

    P_CONFIGURATION_ID("ConfigurationId"),

    P_SRP_PASSWORD_MACHINE_IDENTIFIER("SRPPasswordMachineIdentifier"),
    P_DEVICE_AUTO_ASSIGNED_TO_ACCOUNT("Device_Auto_Assigned_To_Account"),
    P_DUMP_CLIPBOARD_FORMATS("DumpClipboardFormats"),

    // Permanent Password
    P_SECURITY_PERMANENT_PASSWORD_SRP_DATA("PermanentPassword"),

    P_CLIENT_STATISTICS_DEBUG("ClientStatisticsDebug"),
    /**
     * The lone semicolon ends the constant list, letting the last constant keep a trailing comma
     * so new ones can be appended without touching it.
     */
    ;

    /**
     * Holds the literal key; it is final, so it stays fixed for the enum's lifetime.
     */
    private final String key;

    /**
     * Runs once per constant during enum class initialization.
     */
    private ServerSetting(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
