/*
 * Session types with integer values 0 to 12; the constructor narrows each value through a byte
 * cast, which leaves these small values unchanged.
 */
package app.session;

public enum SessionType
{
  Invalid(0),
  RemoteControl_Active(1),
  RemoteControl_Passive(2),
  RemoteControl_InvitedSupporter(3),
  Meeting_Organizer(4),
  Meeting_Participant(5),
  FileTransfer_Active(6),
  FileTransfer_Passive(7),
  VPN_Active(8),
  VPN_Passive(9),
  Merged(10),
  InstantSupport(11),
  RemoteSupport(12);

  private final int value;

  private SessionType(int value)
  {
    this.value = ((byte)value);
  }

  public final int getValue()
  {
    return this.value;
  }
}
