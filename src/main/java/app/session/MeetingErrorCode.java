/*
 * Lists meeting error codes 0 to 9, read through getCode. The constructor casts each code to a
 * byte before storing it as an int, which leaves these small values unchanged.
 */
package app.session;

public enum MeetingErrorCode {
    MeetingError_None(0),
    MeetingError_CreateCacheFileFailed(1),
    MeetingError_InvalidStream(2),
    MeetingError_SubscriberNotFound(3),
    MeetingError_ParticipantNotFound(4),
    MeetingError_DuplicateStream(5),
    MeetingError_IllegalPrivateStreamSubscription(6),
    MeetingError_AlreadySubscribed(7),
    MeetingError_DuplicateParticipant(8),
    MeetingError_PrivateStreamInvalidTarget(9),;
    
    final int code;

    private MeetingErrorCode(int i) {
        this.code = (byte) i;
    }

    public final int getCode() {
        return this.code;
    }
}
