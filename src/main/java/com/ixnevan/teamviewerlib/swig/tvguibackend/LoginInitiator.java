/*
 * Maps each login initiator to a fixed integer code and looks the constant back up from a code.
 * The explicit codes run 0 to 33 in order, and NumEntries takes the next code, 34, from a shared
 * counter.
 */
package com.ixnevan.teamviewerlib.swig.tvguibackend;

public enum LoginInitiator {
  Unknown(0),
  MainWindow(1),
  DragAndDrop_MainWindowFileTransfer(2),
  ReconnectAfterReboot(3),
  ComAPI(4),
  JoinMeetingAfterInvitation(5),
  BuddyListQuickJoinRC(6),
  BuddyListQuickJoinMeeting(7),
  MeetingAlreadyRunning(8),
  MainTabMeeting_Join(9),
  RemoteControl_Join(10),
  SessionPlayer(11),
  RemoteControlFromCommandLine(12),
  SessionCodeFromCommandLine(13),
  RemoteControlToBuddy(14),
  JoinScheduledMeeting(15),
  ConnectFromBuddyList(16),
  WakeOnLan(17),
  Chat(18),
  BListContextPopup(19),
  BuddyListQuickPres(20),
  URLRemoteControl(21),
  URLRemoteControlAuthPrompt(22),
  URLFileTransfer(23),
  URLVPN(24),
  URLMeeting(25),
  URLVideoChat(26),
  URLSendFile(27),
  URLSessionCode(28),
  SendFileFromMainWindow(29),
  ConnectToSessionCode(30),
  VideoChatInvitation(31),
  URLChat(32),
  QuickConnectButton(33),
  /**
   * The no-argument constructor gives this constant 34, one past QuickConnectButton's 33.
   */
  NumEntries;

  public final int swigValue() {
    return swigValue;
  }

  public static LoginInitiator swigToEnum(int swigValue) {
    LoginInitiator[] swigValues = LoginInitiator.class.getEnumConstants();
    // Each code equals its position here, so indexing finds the constant directly; the equality
    // check sends any mismatch to the scan below.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (LoginInitiator swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Codes such as -1 or 35 match no constant and end here.
    throw new IllegalArgumentException("No enum " + LoginInitiator.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private LoginInitiator() {
    // Constants are built in declaration order, so the counter holds the value left by the
    // constructor run just before.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private LoginInitiator(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private LoginInitiator(LoginInitiator swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Enum constructors cannot read the enum's own static fields, so the counter lives in this
   * nested class.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
