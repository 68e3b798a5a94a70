/*
 * Holds int ids as public static final fields, one per named string, with no methods and no
 * mutable state, so other code only reads the fields. Most fields are constant variables
 * initialized on their own line, so javac copies their values into each class that reads them, and
 * such reads do not initialize this class. The rest are blank finals filled in by the static block
 * at the end, so reading one of those is a real field access that initializes this class first.
 * Over most of the list the values rise by one in the character order of the names, but values
 * from a second, higher band are mixed in, so a field's place in the file does not fix its value.
 */
package app.session;

/*
 * Resource ids of the app's strings.
 */
public final class StringIds2 {

	/**
	 * This field holds the lowest value in the class, 2131165184. From here each line is one
	 * higher than the line above, through tv_bb_TutorialStep4Text at 2131165364. Within that
	 * stretch a field's value minus 2131165184 equals its position counted from zero:
	 * tv_IDS_ACCESS_CONFIRMFOR, the fifth line, is 2131165184 + 4 = 2131165188.
	 */
	public static final int tv_ActivityNotFoundException = 2131165184;
	public static final int tv_Connection_lost = 2131165185;
	public static final int tv_IDS_ACCESS_ASKCONFIRMATION_FORFILETRANSFER = 2131165186;
	public static final int tv_IDS_ACCESS_ASKCONFIRMATION_FORREMOTECONTROL = 2131165187;
	public static final int tv_IDS_ACCESS_CONFIRMFOR = 2131165188;
	public static final int tv_IDS_AUTH_RETRY = 2131165189;
	public static final int tv_IDS_AUTH_RETRY_DYN_OR_FIXED_PWD = 2131165190;
	public static final int tv_IDS_AUTH_RETRY_PRES_PWD = 2131165191;
	/**
	 * The server-error ids are sorted by name as text, not by the number in the suffix: _1 is
	 * 2131165192, _10 to _19 follow at 2131165193 to 2131165202, and only then comes _2 at
	 * 2131165203. Code that maps a numeric error code n to one of these cannot compute 2131165192
	 * + (n - 1) and has to name each field, for example in a switch or a lookup table.
	 */
	public static final int tv_IDS_BUDDY_SERVERERROR_1 = 2131165192;
	public static final int tv_IDS_BUDDY_SERVERERROR_10 = 2131165193;
	public static final int tv_IDS_BUDDY_SERVERERROR_11 = 2131165194;
	public static final int tv_IDS_BUDDY_SERVERERROR_12 = 2131165195;
	public static final int tv_IDS_BUDDY_SERVERERROR_13 = 2131165196;
	public static final int tv_IDS_BUDDY_SERVERERROR_14 = 2131165197;
	public static final int tv_IDS_BUDDY_SERVERERROR_15 = 2131165198;
	public static final int tv_IDS_BUDDY_SERVERERROR_16 = 2131165199;
	public static final int tv_IDS_BUDDY_SERVERERROR_17 = 2131165200;
	public static final int tv_IDS_BUDDY_SERVERERROR_18 = 2131165201;
	public static final int tv_IDS_BUDDY_SERVERERROR_19 = 2131165202;
	/**
	 * _2 comes after _19 because '2' sorts after "19" in character order. Suffixes 1 to 84 each
	 * occur exactly once, giving 84 consecutive values from 2131165192 to 2131165275.
	 */
	public static final int tv_IDS_BUDDY_SERVERERROR_2 = 2131165203;
	public static final int tv_IDS_BUDDY_SERVERERROR_20 = 2131165204;
	public static final int tv_IDS_BUDDY_SERVERERROR_21 = 2131165205;
	public static final int tv_IDS_BUDDY_SERVERERROR_22 = 2131165206;
	public static final int tv_IDS_BUDDY_SERVERERROR_23 = 2131165207;
	public static final int tv_IDS_BUDDY_SERVERERROR_24 = 2131165208;
	public static final int tv_IDS_BUDDY_SERVERERROR_25 = 2131165209;
	public static final int tv_IDS_BUDDY_SERVERERROR_26 = 2131165210;
	public static final int tv_IDS_BUDDY_SERVERERROR_27 = 2131165211;
	public static final int tv_IDS_BUDDY_SERVERERROR_28 = 2131165212;
	public static final int tv_IDS_BUDDY_SERVERERROR_29 = 2131165213;
	public static final int tv_IDS_BUDDY_SERVERERROR_3 = 2131165214;
	public static final int tv_IDS_BUDDY_SERVERERROR_30 = 2131165215;
	public static final int tv_IDS_BUDDY_SERVERERROR_31 = 2131165216;
	public static final int tv_IDS_BUDDY_SERVERERROR_32 = 2131165217;
	public static final int tv_IDS_BUDDY_SERVERERROR_33 = 2131165218;
	public static final int tv_IDS_BUDDY_SERVERERROR_34 = 2131165219;
	public static final int tv_IDS_BUDDY_SERVERERROR_35 = 2131165220;
	public static final int tv_IDS_BUDDY_SERVERERROR_36 = 2131165221;
	public static final int tv_IDS_BUDDY_SERVERERROR_37 = 2131165222;
	public static final int tv_IDS_BUDDY_SERVERERROR_38 = 2131165223;
	public static final int tv_IDS_BUDDY_SERVERERROR_39 = 2131165224;
	public static final int tv_IDS_BUDDY_SERVERERROR_4 = 2131165225;
	public static final int tv_IDS_BUDDY_SERVERERROR_40 = 2131165226;
	public static final int tv_IDS_BUDDY_SERVERERROR_41 = 2131165227;
	public static final int tv_IDS_BUDDY_SERVERERROR_42 = 2131165228;
	public static final int tv_IDS_BUDDY_SERVERERROR_43 = 2131165229;
	public static final int tv_IDS_BUDDY_SERVERERROR_44 = 2131165230;
	public static final int tv_IDS_BUDDY_SERVERERROR_45 = 2131165231;
	public static final int tv_IDS_BUDDY_SERVERERROR_46 = 2131165232;
	public static final int tv_IDS_BUDDY_SERVERERROR_47 = 2131165233;
	public static final int tv_IDS_BUDDY_SERVERERROR_48 = 2131165234;
	public static final int tv_IDS_BUDDY_SERVERERROR_49 = 2131165235;
	public static final int tv_IDS_BUDDY_SERVERERROR_5 = 2131165236;
	public static final int tv_IDS_BUDDY_SERVERERROR_50 = 2131165237;
	public static final int tv_IDS_BUDDY_SERVERERROR_51 = 2131165238;
	public static final int tv_IDS_BUDDY_SERVERERROR_52 = 2131165239;
	public static final int tv_IDS_BUDDY_SERVERERROR_53 = 2131165240;
	public static final int tv_IDS_BUDDY_SERVERERROR_54 = 2131165241;
	public static final int tv_IDS_BUDDY_SERVERERROR_55 = 2131165242;
	public static final int tv_IDS_BUDDY_SERVERERROR_56 = 2131165243;
	public static final int tv_IDS_BUDDY_SERVERERROR_57 = 2131165244;
	public static final int tv_IDS_BUDDY_SERVERERROR_58 = 2131165245;
	public static final int tv_IDS_BUDDY_SERVERERROR_59 = 2131165246;
	public static final int tv_IDS_BUDDY_SERVERERROR_6 = 2131165247;
	public static final int tv_IDS_BUDDY_SERVERERROR_60 = 2131165248;
	public static final int tv_IDS_BUDDY_SERVERERROR_61 = 2131165249;
	public static final int tv_IDS_BUDDY_SERVERERROR_62 = 2131165250;
	public static final int tv_IDS_BUDDY_SERVERERROR_63 = 2131165251;
	public static final int tv_IDS_BUDDY_SERVERERROR_64 = 2131165252;
	public static final int tv_IDS_BUDDY_SERVERERROR_65 = 2131165253;
	public static final int tv_IDS_BUDDY_SERVERERROR_66 = 2131165254;
	public static final int tv_IDS_BUDDY_SERVERERROR_67 = 2131165255;
	public static final int tv_IDS_BUDDY_SERVERERROR_68 = 2131165256;
	public static final int tv_IDS_BUDDY_SERVERERROR_69 = 2131165257;
	public static final int tv_IDS_BUDDY_SERVERERROR_7 = 2131165258;
	public static final int tv_IDS_BUDDY_SERVERERROR_70 = 2131165259;
	public static final int tv_IDS_BUDDY_SERVERERROR_71 = 2131165260;
	public static final int tv_IDS_BUDDY_SERVERERROR_72 = 2131165261;
	public static final int tv_IDS_BUDDY_SERVERERROR_73 = 2131165262;
	public static final int tv_IDS_BUDDY_SERVERERROR_74 = 2131165263;
	public static final int tv_IDS_BUDDY_SERVERERROR_75 = 2131165264;
	public static final int tv_IDS_BUDDY_SERVERERROR_76 = 2131165265;
	public static final int tv_IDS_BUDDY_SERVERERROR_77 = 2131165266;
	public static final int tv_IDS_BUDDY_SERVERERROR_78 = 2131165267;
	public static final int tv_IDS_BUDDY_SERVERERROR_79 = 2131165268;
	public static final int tv_IDS_BUDDY_SERVERERROR_8 = 2131165269;
	public static final int tv_IDS_BUDDY_SERVERERROR_80 = 2131165270;
	public static final int tv_IDS_BUDDY_SERVERERROR_81 = 2131165271;
	public static final int tv_IDS_BUDDY_SERVERERROR_82 = 2131165272;
	public static final int tv_IDS_BUDDY_SERVERERROR_83 = 2131165273;
	public static final int tv_IDS_BUDDY_SERVERERROR_84 = 2131165274;
	/**
	 * _9 sorts after _84, so it is the last server-error id and takes 2131165275. The next value,
	 * 2131165276, goes to an unrelated name.
	 */
	public static final int tv_IDS_BUDDY_SERVERERROR_9 = 2131165275;
	public static final int tv_IDS_CANT_CHAT_OFFLINE_MACHINE = 2131165276;
	public static final int tv_IDS_CANT_CHAT_WHILE_OWN_ACCOUNT = 2131165277;
	public static final int tv_IDS_CHAT_NO_PREVIOUS_CONNECTIONS = 2131165278;
	public static final int tv_IDS_COMMERCIAL_DETECTED = 2131165279;
	public static final int tv_IDS_COMMERCIAL_SUSPECTED = 2131165280;
	public static final int tv_IDS_COMMERCIAL_TITLE = 2131165281;
	public static final int tv_IDS_INCOMING_BLOCKED_DUE_MEETING = 2131165282;
	public static final int tv_IDS_INCOMING_BLOCKED_DUE_MULTIPLE_CONNECTIONS = 2131165283;
	public static final int tv_IDS_INCOMING_BLOCKED_DUE_REMOTECONTROL = 2131165284;
	public static final int tv_IDS_LICENSE_ACTIVATED_OK = 2131165285;
	public static final int tv_IDS_LICENSE_ACTIVATED_OK_SHOW_MOVES = 2131165286;
	public static final int tv_IDS_LICENSE_ACTIVATE_CONNECTION_ERROR = 2131165287;
	public static final int tv_IDS_LICENSE_ACTIVATE_EXPIRED = 2131165288;
	public static final int tv_IDS_LICENSE_ACTIVATE_EXPIREDCLIENT = 2131165289;
	public static final int tv_IDS_LICENSE_ACTIVATE_INVALID = 2131165290;
	public static final int tv_IDS_LICENSE_ACTIVATE_MOVE = 2131165291;
	public static final int tv_IDS_LICENSE_ACTIVATE_MOVE_CAPTION = 2131165292;
	public static final int tv_IDS_LICENSE_ACTIVATE_SAMEID = 2131165293;
	public static final int tv_IDS_LICENSE_ACTIVATE_WRONGVERSION = 2131165294;
	public static final int tv_IDS_LOCKED_MEETING_REJECTED = 2131165295;
	public static final int tv_IDS_NONCOMMERCIAL = 2131165296;
	public static final int tv_IDS_NONCOMMERCIAL_TITLE = 2131165297;
	public static final int tv_IDS_QUICK_ACCESS_REJECTED = 2131165298;
	public static final int tv_IDS_SESSION_CODE_CREATION_FAILED = 2131165299;
	/**
	 * AUTHENTICATIONREJECTED comes before AUTHENTICATION_BLACKLISTED because 'R' has a lower
	 * character code than '_'. That is why the five underscore variants follow it, with the values
	 * 2131165301 to 2131165305.
	 */
	public static final int tv_IDS_STATUS_AUTHENTICATIONREJECTED = 2131165300;
	public static final int tv_IDS_STATUS_AUTHENTICATION_BLACKLISTED = 2131165301;
	public static final int tv_IDS_STATUS_AUTHENTICATION_BLOCKED = 2131165302;
	public static final int tv_IDS_STATUS_AUTHENTICATION_FAILED = 2131165303;
	public static final int tv_IDS_STATUS_AUTHENTICATION_NOINCOMING = 2131165304;
	public static final int tv_IDS_STATUS_AUTHENTICATION_NOLANCONNECTION = 2131165305;
	/**
	 * These mixed-case STATUS names come between the AUTHENTICATION and INCOMPATIBLE entries
	 * because the order compares character codes: 'C' comes before 'I', and both come before any
	 * lowercase letter. So ConnectMasterError takes 2131165306, right after
	 * AUTHENTICATION_NOLANCONNECTION.
	 */
	public static final int tv_IDS_STATUS_ConnectMasterError = 2131165306;
	public static final int tv_IDS_STATUS_ConnectNoRoute = 2131165307;
	public static final int tv_IDS_STATUS_ConnectToMasterFailed = 2131165308;
	public static final int tv_IDS_STATUS_ConnectToOwnID = 2131165309;
	public static final int tv_IDS_STATUS_INCOMPATIBLE = 2131165310;
	public static final int tv_IDS_STATUS_MOBILE_LICENSE_REQUIRED = 2131165311;
	/**
	 * The MSG_NOROUTE ids form one run of 26 consecutive values, from 2131165312 for CommercialUse
	 * to 2131165337 for UnknownSupportSessionID. The tv_sdk_ fields near the end with the same
	 * suffixes are separate fields with other values: SessionClosed there is 2131165773, not
	 * 2131165332.
	 */
	public static final int tv_IDS_STATUS_MSG_NOROUTE_CommercialUse = 2131165312;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined = 2131165313;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_ControlIDNotFound = 2131165314;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_DenyIncoming = 2131165315;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_ExcessiveUse = 2131165316;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse = 2131165317;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_IdNotFound = 2131165318;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_InvalidCustomerID = 2131165319;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_InvalidLicense = 2131165320;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_InvalidSupporterID = 2131165321;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_KeepAliveInactive = 2131165322;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_KeepAliveLost = 2131165323;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout = 2131165324;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_LicenseBlocked = 2131165325;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_LicenseExpired = 2131165326;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_LoggedOut = 2131165327;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion = 2131165328;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_NoControlSupport = 2131165329;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_NoMachineAvailable = 2131165330;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_NoServer = 2131165331;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_SessionClosed = 2131165332;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_SessionExpired = 2131165333;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_SessionLimit = 2131165334;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_SmartAccessDenied = 2131165335;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_TimeoutBlock = 2131165336;
	public static final int tv_IDS_STATUS_MSG_NOROUTE_UnknownSupportSessionID = 2131165337;
	public static final int tv_IDS_UIEVENT_APPSBAR = 2131165338;
	public static final int tv_IDS_UIEVENT_CHARMBAR = 2131165339;
	public static final int tv_IDS_UIEVENT_CTRLEVENTS = 2131165340;
	public static final int tv_IDS_UIEVENT_MOVEMENU = 2131165341;
	public static final int tv_IDS_UIEVENT_SNAP = 2131165342;
	public static final int tv_IDS_UIEVENT_STARTMENU_CENTER = 2131165343;
	public static final int tv_IDS_UIEVENT_SWITCHAPP = 2131165344;
	public static final int tv_IDS_WAITING_ROOM_INFO_MEETING_LOCKED = 2131165345;
	public static final int tv_IDS_YOU_GOT_KICKED = 2131165346;
	/**
	 * tv_NewMajorVersion is the last name whose text after tv_ starts with an uppercase letter,
	 * because 'N' comes before every lowercase letter. It closes that block at 2131165347, and
	 * tv_action_BlockRemoteInput_Allow continues the run at 2131165348.
	 */
	public static final int tv_NewMajorVersion = 2131165347;
	/**
	 * The four BlockRemoteInput ids are consecutive, 2131165348 to 2131165351, in the order Allow,
	 * Block, MonitorOff, MonitorOn. Allow and Block, and MonitorOff and MonitorOn, differ by one,
	 * so swapping one for the other in calling code only shifts the value by one.
	 */
	public static final int tv_action_BlockRemoteInput_Allow = 2131165348;
	public static final int tv_action_BlockRemoteInput_Block = 2131165349;
	public static final int tv_action_BlockRemoteInput_MonitorOff = 2131165350;
	public static final int tv_action_BlockRemoteInput_MonitorOn = 2131165351;
	public static final int tv_action_Caption = 2131165352;
	public static final int tv_action_ChangeMonitor = 2131165353;
	public static final int tv_action_CtrlAltDel = 2131165354;
	public static final int tv_action_MouseActivated = 2131165355;
	public static final int tv_action_RemoteReboot = 2131165356;
	public static final int tv_action_SelectMachine = 2131165357;
	public static final int tv_action_TouchActivated = 2131165358;
	public static final int tv_action_lock_computer = 2131165359;
	public static final int tv_app_name = 2131165360;
	public static final int tv_assignee = 2131165361;
	public static final int tv_back = 2131165362;
	public static final int tv_bb_TutorialStep1Text = 2131165363;
	public static final int tv_bb_TutorialStep4Text = 2131165364;
	/**
	 * The one-per-line sequence stops here: this tv_bb_ field takes 2131165825 from the higher
	 * band instead of the 2131165365 the count would give. That value goes to
	 * tv_bb_filetransfer_bubble_to_local three lines down. tv_errorMessage_InternalAndroidError
	 * further on is a different field with the value 2131165460, so choosing one name over the
	 * other changes the id used.
	 */
	public static final int tv_bb_errorMessage_InternalAndroidError = 2131165825;
	/**
	 * Like the line above, this and the next field take high-band values, 2131165826 and
	 * 2131165827. The names without the bb_ segment, tv_error_startup_message_invalid_imei and
	 * tv_error_startup_message_missing_libs, hold 2131165497 and 2131165498.
	 */
	public static final int tv_bb_error_startup_message_invalid_imei = 2131165826;
	public static final int tv_bb_error_startup_message_missing_libs = 2131165827;
	/**
	 * The main run picks up again at 2131165365, exactly one more than tv_bb_TutorialStep4Text.
	 * The three high-band fields between them leave the main sequence unchanged.
	 */
	public static final int tv_bb_filetransfer_bubble_to_local = 2131165365;
	/**
	 * These three tv_bb_options_ ids take 2131165828 to 2131165830 from the high band. Their
	 * tv_options_ counterparts are different fields: ConnectionLogSubject is 2131165633,
	 * CrashLogDefaultSubject is 2131165842 and EventLogDefaultSubject is 2131165647.
	 */
	public static final int tv_bb_options_ConnectionLogSubject = 2131165828;
	public static final int tv_bb_options_CrashLogDefaultSubject = 2131165829;
	public static final int tv_bb_options_EventLogDefaultSubject = 2131165830;
	public static final int tv_buddyAlias = 2131165366;
	public static final int tv_buddyGroup = 2131165367;
	public static final int tv_buddyLoginText = 2131165368;
	public static final int tv_buddyNote = 2131165369;
	public static final int tv_buddyOffline = 2131165370;
	public static final int tv_buddyOnline = 2131165371;
	public static final int tv_buddyPassword = 2131165372;
	public static final int tv_buttonConnect = 2131165373;
	/**
	 * tv_buttonWakeUp takes 2131165831 from the high band, so the main run goes straight from
	 * tv_buttonConnect at 2131165373 to tv_cancel at 2131165374.
	 */
	public static final int tv_buttonWakeUp = 2131165831;
	public static final int tv_cancel = 2131165374;
	public static final int tv_chat_conversation_add_participant_action = 2131165375;
	public static final int tv_chat_conversation_add_participant_title = 2131165376;
	public static final int tv_chat_conversation_empty_room_title = 2131165377;
	public static final int tv_chat_conversation_menu_add_participant = 2131165378;
	public static final int tv_chat_conversation_menu_delete_conversation = 2131165379;
	public static final int tv_chat_conversation_menu_delete_history = 2131165380;
	public static final int tv_chat_conversation_menu_leave_conversation = 2131165381;
	public static final int tv_chat_conversation_menu_new_message = 2131165382;
	public static final int tv_chat_conversation_menu_rename_conversation = 2131165383;
	public static final int tv_chat_conversation_recipients_description = 2131165384;
	public static final int tv_chat_copy_message = 2131165385;
	public static final int tv_chat_dialog_delete_conversation_message = 2131165386;
	public static final int tv_chat_dialog_delete_conversation_positive = 2131165387;
	public static final int tv_chat_dialog_delete_conversation_title = 2131165388;
	public static final int tv_chat_dialog_delete_history_message = 2131165389;
	public static final int tv_chat_dialog_delete_history_positive = 2131165390;
	public static final int tv_chat_dialog_delete_history_title = 2131165391;
	public static final int tv_chat_dialog_leave_conversation_message = 2131165392;
	public static final int tv_chat_dialog_leave_conversation_positive = 2131165393;
	public static final int tv_chat_dialog_leave_conversation_title = 2131165394;
	public static final int tv_chat_dialog_rename_conversation_positive = 2131165395;
	public static final int tv_chat_dialog_rename_conversation_title = 2131165396;
	public static final int tv_chat_message_error_indicator = 2131165397;
	public static final int tv_chat_message_error_indicator_delete = 2131165398;
	public static final int tv_chat_message_error_indicator_resend = 2131165399;
	public static final int tv_chat_message_error_indicator_title = 2131165400;
	public static final int tv_chat_newmessage_separator = 2131165401;
	public static final int tv_chat_notification_text_multiple_messages = 2131165402;
	public static final int tv_chat_notification_text_single_message = 2131165403;
	public static final int tv_chat_notification_ticker = 2131165404;
	public static final int tv_chat_notification_title = 2131165405;
	public static final int tv_chat_read_state_read = 2131165406;
	public static final int tv_chat_read_state_sent = 2131165407;
	public static final int tv_chat_time_hoursAgoSuffix = 2131165408;
	public static final int tv_chat_time_minutesAgoSuffix = 2131165409;
	public static final int tv_chat_time_now = 2131165410;
	public static final int tv_chat_time_today = 2131165411;
	public static final int tv_chat_time_yesterday = 2131165412;
	public static final int tv_chat_to_partner = 2131165413;
	public static final int tv_chat_typing_event = 2131165414;
	public static final int tv_clientDialogAbort = 2131165415;
	public static final int tv_clientDialogNewConnectionText = 2131165416;
	public static final int tv_clientDialogOpenNewConnection = 2131165417;
	public static final int tv_clientDialogQuit = 2131165418;
	public static final int tv_close = 2131165419;
	public static final int tv_closeConnection_Text = 2131165420;
	public static final int tv_close_service_case = 2131165421;
	public static final int tv_connect = 2131165422;
	public static final int tv_connectBubbleText = 2131165423;
	public static final int tv_connectFailedOlderVersion = 2131165424;
	public static final int tv_connectFailedOlderVersionTitle = 2131165425;
	public static final int tv_connectFailedTimeout = 2131165426;
	/**
	 * This field has no initializer, so Java requires the static block to assign it exactly once.
	 * It gets 2131165427, which lies in the main run between 2131165426 and 2131165428. Because it
	 * is a blank final it is not a compile-time constant: it cannot be a case label in a switch,
	 * and each read from another class is a run-time field access that initializes this class.
	 */
	public static final int tv_connectFailedVersion;
	public static final int tv_connectNoConnection = 2131165428;
	public static final int tv_connectUnableToConnect = 2131165429;
	public static final int tv_connected = 2131165430;
	public static final int tv_connectfailed = 2131165431;
	public static final int tv_connecting = 2131165432;
	public static final int tv_connectingInstantSupport = 2131165433;
	public static final int tv_connectingPleaseWait = 2131165434;
	public static final int tv_connectingToKeepAlive = 2131165435;
	public static final int tv_connectingWaitForAccept = 2131165436;
	public static final int tv_connectionClosed = 2131165437;
	public static final int tv_connectionOkStatusMessage = 2131165438;
	public static final int tv_conversations_title = 2131165439;
	public static final int tv_deleteHistory = 2131165440;
	public static final int tv_deleteHistory_dialogPositive = 2131165441;
	public static final int tv_deleteHistory_dialogText = 2131165442;
	public static final int tv_diaInternetLost = 2131165443;
	public static final int tv_dialog_TFA_request_hint = 2131165444;
	/**
	 * Of the five dialog_TFA_request ids only link_target is from the high band (2131165832). The
	 * other four stay in the main run at 2131165444 to 2131165447, so the TFA ids are not one
	 * block.
	 */
	public static final int tv_dialog_TFA_request_link_target = 2131165832;
	public static final int tv_dialog_TFA_request_link_text = 2131165445;
	public static final int tv_dialog_TFA_request_message = 2131165446;
	public static final int tv_dialog_TFA_request_title = 2131165447;
	public static final int tv_dialog_change_name_description = 2131165448;
	public static final int tv_dialog_screenresolution_AlwaysBestFit = 2131165449;
	public static final int tv_dialog_screenresolution_DontShowAgain = 2131165450;
	public static final int tv_dialog_screenresolution_message = 2131165451;
	/**
	 * tv_domain_registerPL takes 2131165833 from the high band. tv_done on the next line continues
	 * the main run at 2131165452, one after tv_dialog_screenresolution_message.
	 */
	public static final int tv_domain_registerPL = 2131165833;
	public static final int tv_done = 2131165452;
	public static final int tv_dyngateID = 2131165453;
	public static final int tv_enterGroupName = 2131165454;
	public static final int tv_errorMessage_ConnectPage_ContactNotFound = 2131165455;
	public static final int tv_errorMessage_CrashMessageCaption = 2131165456;
	public static final int tv_errorMessage_CrashMessageText = 2131165457;
	public static final int tv_errorMessage_Download_failed = 2131165458;
	public static final int tv_errorMessage_FeatureNotAvailable = 2131165459;
	public static final int tv_errorMessage_InternalAndroidError = 2131165460;
	/**
	 * This message id takes 2131165834 from the high band, while its _Caption field on the next
	 * line takes 2131165461 from the main run. The ids of this pair are therefore far apart, and
	 * neither can be derived from the other.
	 */
	public static final int tv_errorMessage_LoadingNativeScreenshotLibrary = 2131165834;
	public static final int tv_errorMessage_LoadingNativeScreenshotLibrary_Caption = 2131165461;
	public static final int tv_errorMessage_NoStorageAvailableText = 2131165462;
	public static final int tv_errorMessage_NoStorageAvailableTitle = 2131165463;
	public static final int tv_errorMessage_PARTNER_NEW_MAJOR_VERSION = 2131165464;
	public static final int tv_errorMessage_QS_AOSP_Pos_Button = 2131165465;
	public static final int tv_errorMessage_QS_Addon_Available = 2131165466;
	public static final int tv_errorMessage_QS_Addon_Available_Caption = 2131165467;
	public static final int tv_errorMessage_QS_Addon_Available_Pos_Button = 2131165468;
	public static final int tv_errorMessage_QS_Addon_Business_Pos_Button = 2131165469;
	public static final int tv_errorMessage_QS_Addon_Business_Text = 2131165470;
	public static final int tv_errorMessage_QS_Addon_Contact_Vendor = 2131165471;
	public static final int tv_errorMessage_QS_Addon_Contact_Vendor_Caption = 2131165472;
	public static final int tv_errorMessage_QS_Addon_Old_Contact_Vendor = 2131165473;
	public static final int tv_errorMessage_QS_Addon_Old_Contact_Vendor_Caption = 2131165474;
	public static final int tv_errorMessage_QS_Addon_Too_Old = 2131165475;
	public static final int tv_errorMessage_QS_Addon_Too_Old_Caption = 2131165476;
	public static final int tv_errorMessage_QS_No_Method = 2131165477;
	public static final int tv_errorMessage_QS_No_Method_Caption = 2131165478;
	public static final int tv_errorMessage_SdkReconnectFailed = 2131165479;
	public static final int tv_errorMessage_TcpReconnectFailed = 2131165480;
	public static final int tv_errorMessage_UNSUPPORTED_CONNECTION_TYPE = 2131165481;
	public static final int tv_errorMessage_UdpReceiveTimeout = 2131165482;
	/**
	 * The eight errorMessage_connect_ ids run from 2131165483 to 2131165490 in name order. The
	 * three ERROR_AUTHENTIFICATION variants are consecutive at 2131165484 to 2131165486.
	 */
	public static final int tv_errorMessage_connect_ACTION_CONNECT_ABORT = 2131165483;
	public static final int tv_errorMessage_connect_ERROR_AUTHENTIFICATION = 2131165484;
	public static final int tv_errorMessage_connect_ERROR_AUTHENTIFICATION_CANCELED = 2131165485;
	public static final int tv_errorMessage_connect_ERROR_AUTHENTIFICATION_MEETING_AUTH_ATTEMPT = 2131165486;
	public static final int tv_errorMessage_connect_ERROR_CONNECT_PENDING = 2131165487;
	public static final int tv_errorMessage_connect_ERROR_MASTER_RESPONSE = 2131165488;
	public static final int tv_errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID = 2131165489;
	public static final int tv_errorMessage_connect_MEETING_OVER = 2131165490;
	public static final int tv_error_TFA_format_invalid = 2131165491;
	public static final int tv_error_pl_login_timeout = 2131165492;
	public static final int tv_error_startup_button_blackberry_market = 2131165493;
	public static final int tv_error_startup_button_close = 2131165494;
	public static final int tv_error_startup_button_contact = 2131165495;
	public static final int tv_error_startup_message_blackberry_apk = 2131165496;
	public static final int tv_error_startup_message_invalid_imei = 2131165497;
	public static final int tv_error_startup_message_missing_libs = 2131165498;
	/**
	 * The no_opengl message takes 2131165835 from the high band, but its title four lines down
	 * takes 2131165502 from the main run. The other startup message and title pairs all stay in
	 * the main run.
	 */
	public static final int tv_error_startup_message_no_opengl = 2131165835;
	public static final int tv_error_startup_title_blackberry_apk = 2131165499;
	public static final int tv_error_startup_title_invalid_imei = 2131165500;
	public static final int tv_error_startup_title_missing_libs = 2131165501;
	public static final int tv_error_startup_title_no_opengl = 2131165502;
	public static final int tv_featureNotSupported = 2131165503;
	/**
	 * This field and the next are blank finals. The static block gives them 2131165504 and
	 * 2131165505, which the main run leaves for them: tv_featureNotSupported above is 2131165503
	 * and tv_filetransfer_bubble_clip below is 2131165506.
	 */
	public static final int tv_filetransfer_access_confirm;
	public static final int tv_filetransfer_access_denied;
	public static final int tv_filetransfer_bubble_clip = 2131165506;
	/**
	 * tv_filetransfer_bubble_to_local is 2131165507. tv_bb_filetransfer_bubble_to_local, declared
	 * earlier, is 2131165365, so the two are separate ids.
	 */
	public static final int tv_filetransfer_bubble_to_local = 2131165507;
	public static final int tv_filetransfer_bubble_to_remote = 2131165508;
	public static final int tv_filetransfer_button_show_remote = 2131165509;
	public static final int tv_filetransfer_clip_clear_selection = 2131165510;
	public static final int tv_filetransfer_clip_download_selection = 2131165511;
	public static final int tv_filetransfer_context_delete = 2131165512;
	public static final int tv_filetransfer_context_rename = 2131165513;
	public static final int tv_filetransfer_createfolder_cant = 2131165514;
	public static final int tv_filetransfer_delete_cant = 2131165515;
	public static final int tv_filetransfer_delete_dialog_body = 2131165516;
	public static final int tv_filetransfer_delete_dialog_header = 2131165517;
	public static final int tv_filetransfer_dialog_close_session_text = 2131165518;
	/**
	 * The four file_exists ids are blank finals. The static block sets them to 2131165519 through
	 * 2131165522, in the same order as they are declared here, between
	 * tv_filetransfer_dialog_close_session_text at 2131165518 and
	 * tv_filetransfer_dropdown_switch_to_local at 2131165523.
	 */
	public static final int tv_filetransfer_dialog_file_exists_header;
	public static final int tv_filetransfer_dialog_file_exists_override;
	public static final int tv_filetransfer_dialog_file_exists_resume;
	public static final int tv_filetransfer_dialog_file_exists_skip;
	public static final int tv_filetransfer_dropdown_switch_to_local = 2131165523;
	public static final int tv_filetransfer_dropdown_switch_to_remote = 2131165524;
	/**
	 * These four error ids are blank finals, set in the static block to 2131165525 through
	 * 2131165528. The inline neighbours are 2131165524 above and 2131165529 below.
	 */
	public static final int tv_filetransfer_error_create_dir_failed;
	public static final int tv_filetransfer_error_drop_root;
	public static final int tv_filetransfer_error_filesystem;
	public static final int tv_filetransfer_error_opdenied;
	public static final int tv_filetransfer_error_sdcard_lost = 2131165529;
	public static final int tv_filetransfer_error_writing = 2131165530;
	public static final int tv_filetransfer_errordialog_inet_lost = 2131165531;
	public static final int tv_filetransfer_errordialog_partner_cancel = 2131165532;
	/**
	 * tv_filetransfer_external_storage is a blank final set to 2131165533 in the static block,
	 * between errordialog_partner_cancel at 2131165532 and filechooser_title at 2131165534.
	 */
	public static final int tv_filetransfer_external_storage;
	public static final int tv_filetransfer_filechooser_title = 2131165534;
	public static final int tv_filetransfer_files_of = 2131165535;
	public static final int tv_filetransfer_files_of_android = 2131165536;
	public static final int tv_filetransfer_load_title = 2131165537;
	public static final int tv_filetransfer_login_bubble = 2131165538;
	public static final int tv_filetransfer_login_text = 2131165539;
	public static final int tv_filetransfer_login_title = 2131165540;
	public static final int tv_filetransfer_menu_disconnect = 2131165541;
	public static final int tv_filetransfer_menu_newfolder = 2131165542;
	public static final int tv_filetransfer_my_desktop = 2131165543;
	public static final int tv_filetransfer_my_documents = 2131165544;
	/**
	 * downloads, movies and music are blank finals set to 2131165545 to 2131165547. my_network on
	 * the next lines is inline at 2131165548, and photos and pictures resume the static-block
	 * assignments at 2131165549 and 2131165550. Inline and blank-final fields are interleaved
	 * within one run of values.
	 */
	public static final int tv_filetransfer_my_downloads;
	public static final int tv_filetransfer_my_movies;
	public static final int tv_filetransfer_my_music;
	public static final int tv_filetransfer_my_network = 2131165548;
	public static final int tv_filetransfer_my_photos;
	public static final int tv_filetransfer_my_pictures;
	public static final int tv_filetransfer_noactfound = 2131165551;
	public static final int tv_filetransfer_rename_cant = 2131165552;
	public static final int tv_filetransfer_rename_dialog_header = 2131165553;
	/**
	 * tv_filetransfer_sd_card is the only static-block field with a high-band value, 2131165836.
	 * The main run goes straight from 2131165553 on the line above to 2131165554 for
	 * tv_filetransfer_session_abort below.
	 */
	public static final int tv_filetransfer_sd_card;
	/**
	 * The seven session ids from here are blank finals. The static block gives them the
	 * consecutive values 2131165554 to 2131165560, and the run continues inline with
	 * tv_filetransfer_spinner_loading at 2131165561.
	 */
	public static final int tv_filetransfer_session_abort;
	public static final int tv_filetransfer_session_err_fserror;
	public static final int tv_filetransfer_session_err_getdir;
	public static final int tv_filetransfer_session_err_getdiraccess;
	public static final int tv_filetransfer_session_err_invalsession;
	public static final int tv_filetransfer_session_err_other;
	public static final int tv_filetransfer_session_err_servererror;
	public static final int tv_filetransfer_spinner_loading = 2131165561;
	public static final int tv_filetransfer_switch_to_local = 2131165562;
	public static final int tv_filetransfer_switch_to_remote = 2131165563;
	public static final int tv_filetransfer_title = 2131165564;
	public static final int tv_groups = 2131165565;
	public static final int tv_help_button_text = 2131165566;
	public static final int tv_help_checkbox_text = 2131165567;
	public static final int tv_help_mouse_drag_drop = 2131165568;
	public static final int tv_help_mouse_left_click = 2131165569;
	public static final int tv_help_mouse_movement = 2131165570;
	public static final int tv_help_mouse_right_click = 2131165571;
	public static final int tv_help_mouse_scroll = 2131165572;
	public static final int tv_help_mouse_zoom = 2131165573;
	public static final int tv_help_play_video = 2131165574;
	public static final int tv_help_touch2touch_control = 2131165575;
	public static final int tv_help_touch_drag_drop = 2131165576;
	public static final int tv_help_touch_mouse_over = 2131165577;
	public static final int tv_help_touch_move = 2131165578;
	public static final int tv_license = 2131165579;
	public static final int tv_license_Business = 2131165580;
	public static final int tv_license_Channel_String_P = 2131165581;
	public static final int tv_license_Channel_String_S = 2131165582;
	/**
	 * tv_license_Corporate takes 2131165837 from the high band. The other tv_license_ fields run
	 * from 2131165579 to 2131165591 without it, so Enterprise follows Channel_String_S directly at
	 * 2131165583.
	 */
	public static final int tv_license_Corporate = 2131165837;
	public static final int tv_license_Enterprise = 2131165583;
	public static final int tv_license_Free = 2131165584;
	public static final int tv_license_FreeReg = 2131165585;
	public static final int tv_license_Host = 2131165586;
	public static final int tv_license_Premium = 2131165587;
	public static final int tv_license_SB = 2131165588;
	public static final int tv_license_Trial = 2131165589;
	public static final int tv_license_server_Enterprise = 2131165590;
	public static final int tv_license_server_trial = 2131165591;
	public static final int tv_loginKeepSignedIn = 2131165592;
	public static final int tv_loginNoConnection = 2131165593;
	public static final int tv_login_title = 2131165594;
	public static final int tv_login_user_hint = 2131165595;
	public static final int tv_mail_Addon_ASUS_content = 2131165596;
	public static final int tv_mail_Addon_ASUS_subject = 2131165597;
	public static final int tv_mail_feedback_content = 2131165598;
	/**
	 * The feedback receiver id takes 2131165838 from the high band, while the content and subject
	 * fields on either side keep 2131165598 and 2131165599.
	 */
	public static final int tv_mail_feedback_receiver = 2131165838;
	public static final int tv_mail_feedback_subject = 2131165599;
	public static final int tv_meeting_all = 2131165600;
	public static final int tv_meeting_all_organizers = 2131165601;
	/**
	 * This field takes 2131165839 from the high band. The other tv_meeting_ fields stay in the
	 * main run from 2131165600 to 2131165612.
	 */
	public static final int tv_meeting_domain_teamviewer = 2131165839;
	public static final int tv_meeting_help_multitouch = 2131165602;
	public static final int tv_meeting_leave_session_positive = 2131165603;
	public static final int tv_meeting_leave_session_text = 2131165604;
	public static final int tv_meeting_leave_session_title = 2131165605;
	public static final int tv_meeting_message_license_limit_participants_declined = 2131165606;
	public static final int tv_meeting_message_license_limit_participants_kicked = 2131165607;
	public static final int tv_meeting_message_license_participant_limit_reached = 2131165608;
	public static final int tv_meeting_participant = 2131165609;
	public static final int tv_meeting_role_organizer = 2131165610;
	public static final int tv_meeting_role_presenter = 2131165611;
	public static final int tv_meeting_you = 2131165612;
	public static final int tv_message_RemoteRebootConfirmation = 2131165613;
	public static final int tv_message_RemoteRebootConfirmation_Title = 2131165614;
	public static final int tv_message_TcpReconnectStarted = 2131165615;
	public static final int tv_message_TcpReconnectStarted_Title = 2131165616;
	public static final int tv_monitor = 2131165617;
	public static final int tv_newGroup = 2131165618;
	public static final int tv_next = 2131165619;
	public static final int tv_no = 2131165620;
	public static final int tv_noteRegister = 2131165621;
	public static final int tv_notificationtext_1min_left = 2131165622;
	public static final int tv_notificationtext_still_connected = 2131165623;
	public static final int tv_of = 2131165624;
	public static final int tv_ok = 2131165625;
	public static final int tv_options = 2131165626;
	public static final int tv_options_Advanced = 2131165627;
	public static final int tv_options_Automatic = 2131165628;
	public static final int tv_options_ConnectionClearLog = 2131165629;
	public static final int tv_options_ConnectionClearLogText = 2131165630;
	public static final int tv_options_ConnectionInfo = 2131165631;
	public static final int tv_options_ConnectionLogEmailText = 2131165632;
	public static final int tv_options_ConnectionLogSubject = 2131165633;
	public static final int tv_options_ConnectionType = 2131165634;
	public static final int tv_options_Control = 2131165635;
	public static final int tv_options_Copyright = 2131165840;
	public static final int tv_options_CrashLogDefaultReceiver = 2131165841;
	public static final int tv_options_CrashLogDefaultSubject = 2131165842;
	public static final int tv_options_CrashLogDefaultText = 2131165636;
	public static final int tv_options_EnableAutoLocking = 2131165637;
	public static final int tv_options_EnableAutoLocking_Always = 2131165638;
	public static final int tv_options_EnableAutoLocking_AutoSelect = 2131165639;
	public static final int tv_options_EnableAutoLocking_Disable = 2131165640;
	public static final int tv_options_EnableRemoteAudio = 2131165641;
	public static final int tv_options_EnableUDP = 2131165642;
	public static final int tv_options_EnableUDPDesc = 2131165643;
	public static final int tv_options_EventClearLog = 2131165644;
	public static final int tv_options_EventClearLogText = 2131165645;
	public static final int tv_options_EventLog = 2131165646;
	/**
	 * EventLogDefaultReceiver takes 2131165843 from the high band, while EventLogDefaultSubject on
	 * the next line stays at 2131165647, one after tv_options_EventLog.
	 */
	public static final int tv_options_EventLogDefaultReceiver = 2131165843;
	public static final int tv_options_EventLogDefaultSubject = 2131165647;
	public static final int tv_options_EventLogDesc = 2131165648;
	public static final int tv_options_EventLogEmailText = 2131165649;
	public static final int tv_options_EventLogLevel = 2131165650;
	public static final int tv_options_EventLogTitleLogLevel = 2131165651;
	public static final int tv_options_General = 2131165652;
	public static final int tv_options_Help = 2131165653;
	public static final int tv_options_HelpDesc = 2131165654;
	public static final int tv_options_HelpOnStart = 2131165655;
	public static final int tv_options_HelpOnStartDesc = 2131165656;
	public static final int tv_options_InputMethod = 2131165657;
	public static final int tv_options_InputMethodMouse = 2131165658;
	public static final int tv_options_InputMethodTouch = 2131165659;
	public static final int tv_options_LegalInfo = 2131165660;
	public static final int tv_options_LicenseEnterKeyCaption = 2131165661;
	public static final int tv_options_Loggin = 2131165662;
	public static final int tv_options_OptimizeQuality = 2131165663;
	public static final int tv_options_OptimizeSpeed = 2131165664;
	public static final int tv_options_PartnerID = 2131165665;
	public static final int tv_options_PreferredResolution = 2131165666;
	public static final int tv_options_PreferredResolutionBestFit = 2131165667;
	public static final int tv_options_PreferredResolutionDontChange = 2131165668;
	public static final int tv_options_Quality = 2131165669;
	public static final int tv_options_QualitySettings = 2131165670;
	public static final int tv_options_RememberHistoryPasswords = 2131165671;
	public static final int tv_options_RemoveWallpaper = 2131165672;
	public static final int tv_options_Security = 2131165673;
	public static final int tv_options_SessionDuration = 2131165674;
	public static final int tv_options_ShowConnectionlog = 2131165675;
	public static final int tv_options_ShowEventlog = 2131165676;
	public static final int tv_options_ShowRemoteCursor = 2131165677;
	public static final int tv_options_ShowSessionInfo = 2131165678;
	public static final int tv_options_Tutorial = 2131165679;
	public static final int tv_options_Version = 2131165680;
	public static final int tv_options_VersionInfo = 2131165681;
	public static final int tv_options_VersionInfoDesc = 2131165682;
	public static final int tv_options_VersionInformation = 2131165683;
	/**
	 * The three autolock_key ids, 2131165844 to 2131165846, are different fields from
	 * EnableAutoLocking_Always, _AutoSelect and _Disable (2131165638 to 2131165640). A lookup from
	 * one family cannot be used with a value from the other.
	 */
	public static final int tv_options_autolock_key_always = 2131165844;
	public static final int tv_options_autolock_key_automatic = 2131165845;
	public static final int tv_options_autolock_key_disable = 2131165846;
	public static final int tv_options_meeting_name_default_value = 2131165847;
	public static final int tv_passwordHeader = 2131165684;
	public static final int tv_passwordHint = 2131165685;
	public static final int tv_passwordText = 2131165686;
	public static final int tv_plAccountPasswordHint = 2131165687;
	public static final int tv_presentaionDisabledByPartner = 2131165688;
	public static final int tv_protocolNegotiationFailed = 2131165689;
	/**
	 * The declared tv_qs_ values jump: tv_qs_allow is 2131165691 and the next field,
	 * tv_qs_contactSupport, is 2131165695, followed by 2131165696, 2131165697, 2131165700 and
	 * 2131165705. Stepping through ids by adding one would land on values that no field here
	 * declares.
	 */
	public static final int tv_qs_actionbarTitle = 2131165690;
	public static final int tv_qs_allow = 2131165691;
	public static final int tv_qs_contactSupport = 2131165695;
	public static final int tv_qs_continue = 2131165696;
	public static final int tv_qs_deny = 2131165697;
	public static final int tv_qs_exitApp = 2131165700;
	public static final int tv_qs_install_addon = 2131165705;
	/**
	 * tv_register takes 2131165730, so the step up from tv_qs_install_addon at 2131165705 is 25.
	 */
	public static final int tv_register = 2131165730;
	public static final int tv_remoteControlDisableRemoteInputAllowed = 2131165731;
	public static final int tv_remoteControlDisableRemoteInputDenied = 2131165732;
	public static final int tv_remoteControlPermanentlyDenied = 2131165733;
	public static final int tv_remoteControlTVAllowed = 2131165734;
	public static final int tv_remoteControlTVDenied = 2131165735;
	public static final int tv_remoteControlWasAllowed = 2131165736;
	public static final int tv_remoteControlWasDenied = 2131165737;
	public static final int tv_resolution = 2131165738;
	/**
	 * This tv_sdk_ field takes 2131165851 from the high band. tv_sdk_EventLogEmailText on the next
	 * line is 2131165772, a jump from tv_resolution at 2131165738.
	 */
	public static final int tv_sdk_EventLogDefaultSubject = 2131165851;
	public static final int tv_sdk_EventLogEmailText = 2131165772;
	/**
	 * These three tv_sdk_ ids are 2131165773 to 2131165775. SessionClosed and SessionExpired share
	 * their suffixes with the tv_IDS_STATUS_MSG_NOROUTE_ fields at 2131165332 and 2131165333, but
	 * they are distinct values. SessionInvalid has no tv_IDS_ counterpart in this class.
	 */
	public static final int tv_sdk_IDS_STATUS_MSG_NOROUTE_SessionClosed = 2131165773;
	public static final int tv_sdk_IDS_STATUS_MSG_NOROUTE_SessionExpired = 2131165774;
	public static final int tv_sdk_IDS_STATUS_MSG_NOROUTE_SessionInvalid = 2131165775;
	/**
	 * tv_search takes 2131165777, one more than the step of one after
	 * tv_sdk_IDS_STATUS_MSG_NOROUTE_SessionInvalid at 2131165775 would give.
	 */
	public static final int tv_search = 2131165777;
	public static final int tv_send = 2131165778;
	public static final int tv_sendEmail_ActivityNotFoundException = 2131165779;
	public static final int tv_send_feedback = 2131165780;
	public static final int tv_serviceCases = 2131165781;
	public static final int tv_serviceCases_no_items = 2131165782;
	public static final int tv_sessionCode = 2131165783;
	public static final int tv_session_settings = 2131165784;
	public static final int tv_signIn = 2131165785;
	public static final int tv_signOut = 2131165786;
	public static final int tv_signOutAction = 2131165787;
	public static final int tv_signingIn = 2131165788;
	public static final int tv_successfully_registered = 2131165789;
	public static final int tv_supportedFeatureMessage_NoBlockInput = 2131165790;
	public static final int tv_supportedFeatureMessage_NoRemoteReboot = 2131165791;
	public static final int tv_supportedFeatureMessage_NoRemoveWallpaper = 2131165792;
	public static final int tv_supportedFeatureMessage_NoSAS = 2131165793;
	public static final int tv_supportedFeatureMessage_NoScreenResChange = 2131165794;
	public static final int tv_teamViewerID = 2131165795;
	public static final int tv_teamViewerIDHint = 2131165796;
	public static final int tv_teamviewer = 2131165797;
	public static final int tv_tickertext_1min_left = 2131165798;
	public static final int tv_tickertext_still_connected = 2131165799;
	/**
	 * The three url ids take 2131165852 to 2131165854, the top of the high band.
	 * tv_url_tvconsoleCommentSession at 2131165854 is the largest value in the class.
	 */
	public static final int tv_url_Addon_ASUS = 2131165852;
	public static final int tv_url_touchvideo = 2131165853;
	public static final int tv_url_tvconsoleCommentSession = 2131165854;
	/**
	 * The main run resumes here at 2131165800, one after tv_tickertext_still_connected, because
	 * the three url ids above use high-band values.
	 */
	public static final int tv_viewScreenWasDenied = 2131165800;
	public static final int tv_waitForViewScreen = 2131165801;
	public static final int tv_warningMessage_LowOnCaption = 2131165802;
	public static final int tv_warningMessage_LowOnMemory = 2131165803;
	public static final int tv_warningMessage_LowOnMemoryInMeetingSession = 2131165804;
	public static final int tv_warningMessage_LowOnMemoryInRemoteControlSession = 2131165805;
	public static final int tv_warningMessage_MaxTextureSizeMeetingMessage = 2131165806;
	public static final int tv_warningMessage_MaxTextureSizeRemoteControlAnswerNegative = 2131165807;
	public static final int tv_warningMessage_MaxTextureSizeRemoteControlAnswerPositive = 2131165808;
	public static final int tv_warningMessage_MaxTextureSizeRemoteControlMessage = 2131165809;
	public static final int tv_warningMessage_MaxTextureSizeRemoteControlTitle = 2131165810;
	public static final int tv_were_copied_successfully = 2131165811;
	public static final int tv_widget_chat_text_hint_entertext_field = 2131165812;
	/**
	 * tv_yes, at 2131165813, is the largest main-run value. Every high-band value in the class,
	 * from 2131165825 up, is larger than it, so a value above 2131165813 always belongs to one of
	 * the high-band fields.
	 */
	public static final int tv_yes = 2131165813;

	static {
		// The static block runs once, when the class is initialized, after the inline initializers
		// above. Each blank final must be assigned exactly once here, or the class will not
		// compile, so deleting or repeating a line is a compile error. The assignments follow
		// declaration order, with 2131165427 first and then 2131165504 to 2131165560, except for
		// the high-band value for tv_filetransfer_sd_card.
		tv_connectFailedVersion = 2131165427;
		tv_filetransfer_access_confirm = 2131165504;
		tv_filetransfer_access_denied = 2131165505;
		tv_filetransfer_dialog_file_exists_header = 2131165519;
		tv_filetransfer_dialog_file_exists_override = 2131165520;
		tv_filetransfer_dialog_file_exists_resume = 2131165521;
		tv_filetransfer_dialog_file_exists_skip = 2131165522;
		tv_filetransfer_error_create_dir_failed = 2131165525;
		tv_filetransfer_error_drop_root = 2131165526;
		tv_filetransfer_error_filesystem = 2131165527;
		tv_filetransfer_error_opdenied = 2131165528;
		// 2131165533 sits between the error ids ending at 2131165528 and the downloads id at
		// 2131165545 because inline fields declared between them in the list hold the values in
		// between.
		tv_filetransfer_external_storage = 2131165533;
		tv_filetransfer_my_downloads = 2131165545;
		tv_filetransfer_my_movies = 2131165546;
		tv_filetransfer_my_music = 2131165547;
		tv_filetransfer_my_photos = 2131165549;
		tv_filetransfer_my_pictures = 2131165550;
		// 2131165836 is the only high-band value set in this block. The assignments on either side
		// stay in the main run at 2131165550 and 2131165554.
		tv_filetransfer_sd_card = 2131165836;
		// The seven session ids take consecutive values from 2131165554 to 2131165560, in the same
		// order as they are declared from tv_filetransfer_session_abort to
		// tv_filetransfer_session_err_servererror.
		tv_filetransfer_session_abort = 2131165554;
		tv_filetransfer_session_err_fserror = 2131165555;
		tv_filetransfer_session_err_getdir = 2131165556;
		tv_filetransfer_session_err_getdiraccess = 2131165557;
		tv_filetransfer_session_err_invalsession = 2131165558;
		tv_filetransfer_session_err_other = 2131165559;
		tv_filetransfer_session_err_servererror = 2131165560;
	}
}
