package app.session;

import android.content.ContentResolver;
import android.provider.Settings;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.audio.NativeAudioInterface;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.meeting.StreamFeatures;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioController {

    private final static String TAG = "AudioManager";

    private NativeAudioInterface nativeAudio  = null;

    private AudioState audioState = AudioState.UNKNOWN;
    private InternalRecordState internalRecordState = InternalRecordState.UNKNOWN;
    private ExternalRecordState externalRecordState = ExternalRecordState.UNKNOWN;
    private ExternalPlaybackState externalPlaybackState = ExternalPlaybackState.UNKNOWN;
    private InternalPlaybackState internalPlaybackState = InternalPlaybackState.UNKNOWN;
    private InternalPlaybackState remotePlaybackState = InternalPlaybackState.UNKNOWN;

    private VolumeObserver volumeObserver = new VolumeObserver(this, null);

    private final Map<Long, AudioSource> audioSources = new HashMap<Long, AudioSource>();
    private final Map<Long, AudioSource> pendingSources = new HashMap<Long, AudioSource>();
    final Map<Long, PlaybackState> participants = new HashMap<Long, PlaybackState>();

    private final SpeexParams defaultParams = new SpeexParams();

    /** Remote audio related */
    private int remoteAudioStreamId = 0;
    private boolean remoteAudioSubscribed = false;
    private int remoteControlStreamId = 0;
    private boolean remoteControlSubscribed = false;
    private ParticipantIdentifier controlParticipant = ParticipantIdentifier.PARTICIPANT_ID_UNKNOWN;

    private boolean audioDataEnabled = false;

    /** Own audio state */
    private boolean initialized = false;

    /** Remote audio state */
    private boolean remoteAudioEnabled = true;
    private boolean muted = false;
    private boolean remoteAudioActive = false;

    private SessionManager messageSender = SessionManager.getInstance();

    private EventListener participantAddedHandler   = new ParticipantAddedListener(this);
    private EventListener participantRemovedHandler = new ParticipantRemovedListener(this);
    private EventListener streamOutHandler = new AudioStreamOutListener(this);
    private EventListener streamRegisteredHandler = new StreamRegisteredListener(this);
    private EventListener streamInHandler = new StreamInListener(this);
    private EventListener sessionResumeHandler = new SessionResumeListener(this);
    private EventListener sessionPauseHandler = new SessionPauseListener(this);

    // Singleton
    private static AudioController instance = null;

    public static AudioController getInstance() {
        // Lazy initialization
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            instance.shutdown();
            instance = null;
        }
    }

    private AudioController() {
        Logging.info(TAG, "create");
        setAudioState(AudioState.UNKNOWN);

        if (FeatureFlags.voip) {
            initAudio();
        }

        final EventHub evHub = EventHub.getInstance();

        evHub.registerEventListener(participantAddedHandler, EventType.EVENT_MEETING_NEW_PARTICIPANT);
        evHub.registerEventListener(participantRemovedHandler, EventType.EVENT_MEETING_REMOVED_PARTICIPANT);
        evHub.registerEventListener(streamOutHandler, EventType.EVENT_STREAM_OUT_SUBSCRIBED);
        evHub.registerEventListener(streamInHandler, EventType.EVENT_STREAM_IN_SUBSCRIBED);
        evHub.registerEventListener(streamRegisteredHandler, EventType.EVENT_STREAM_IN_REGISTERED);
        evHub.registerEventListener(sessionResumeHandler, EventType.EVENT_SESSION_RESUME);
        evHub.registerEventListener(sessionPauseHandler, EventType.EVENT_SESSION_PAUSE);

        /* Build current list of participants, excluding the local participant */
        Session currentSession = SessionManager.getCurrentSession();
        if (currentSession != null) {
            for (ParticipantIdentifier partID: (List<ParticipantIdentifier>) currentSession.getStreamRegistry().getParticipants().getList()) {
                if (!partID.equals(currentSession.getStreamRegistry().getLocalParticipant())) {
                    participants.put(partID.getValue(), new PlaybackState());
                }
            }
            final ContentResolver contentResolver = AndroidContext.getContext().getContentResolver();
            contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        }
        else {
            Logging.error(TAG, "init: no TeamViewerSession!");
        }
    }

    private void shutdown() {
        Logging.info(TAG, "shutdown");
        shutdownAudio();

        final ContentResolver contentResolver = AndroidContext.getContext().getContentResolver();
        contentResolver.unregisterContentObserver(volumeObserver);

        final EventHub evHub = EventHub.getInstance();
        evHub.unregisterEventListener(participantAddedHandler);
        evHub.unregisterEventListener(participantRemovedHandler);
        evHub.unregisterEventListener(streamOutHandler);
        evHub.unregisterEventListener(streamRegisteredHandler);
        evHub.unregisterEventListener(streamInHandler);
        evHub.unregisterEventListener(sessionResumeHandler);
        evHub.unregisterEventListener(sessionPauseHandler);

        audioSources.clear();
        pendingSources.clear();
        participants.clear();

        nativeAudio = null;
        messageSender = null;
    }

    public final boolean initNativeAudio() {
        if (nativeAudio == null) {
            try {
                nativeAudio = new NativeAudioInterface();
                return true;
            }
            catch (LinkageError error) {
                Logging.error(TAG, "NativeAudioInterface failed to load native lib!");
                error.printStackTrace();
            }
        }
        return false;
    }

    public final boolean initAudio() {
        boolean initSuccess = false;
        if (nativeAudio == null) {
            initNativeAudio();
        }
        if (!initialized && (nativeAudio != null)) {
            initSuccess = nativeAudio.initAudioVOIP();

            if (initSuccess) {
                initialized = true;
                setAudioState(AudioState.INITIALIZED);
                setExternalPlaybackState(ExternalPlaybackState.UNKNOWN);

                // create the mixing source (id 1)
                final SpeexAudioParams mixedSourceParams = new SpeexAudioParams();
                final AudioSource mixingSource = createAudioSource(1, mixedSourceParams);

                if (mixingSource != null) {
                    Logging.info(TAG, "init audio success");

                    /* register the mixing source as current source */
                    setAudioSource(1);
                }
                else {
                    Logging.error(TAG, "init audio failed - mixer");
                }
            }
            else {
                Logging.error(TAG, "init audio failed");
                setAudioState(AudioState.ERROR);
            }
        }
        return initSuccess;
    }

    public final boolean shutdownAudio() {

        boolean shutdownSuccess = false;
        if (nativeAudio != null) {
            shutdownSuccess = nativeAudio.shutdownAudio();
            if (audioDataEnabled) {
                // remove the remote audio source
                removeAudioSource(2);
            }
            if (shutdownSuccess) {
                setAudioState(AudioState.SHUTDOWN);
            }
            else {
                Logging.error(TAG, "shutdown audio failed");
                setAudioState(AudioState.ERROR);
            }
            setExternalRecordState(ExternalRecordState.UNKNOWN);
            setInternalRecordState(InternalRecordState.UNKNOWN);
            setExternalPlaybackState(ExternalPlaybackState.UNKNOWN);
        }
        else {
            Logging.error(TAG, "shutDownAudio: interface is null");
        }
        return shutdownSuccess;
    }

    /**
     * Internal use only.
     * Directly start/stop local audio playback.
     * @param play audio
     * @return true if successful
     */
    boolean setLocalPlayback(boolean play) {
        boolean setPlaySuccess = false;
        if (nativeAudio != null) {

            InternalPlaybackState currentState = getInternalPlaybackState();

            if (play && (currentState == InternalPlaybackState.PAUSED)) {
                setPlaySuccess = nativeAudio.playAudio(play);
            }
            else if (play && (currentState == InternalPlaybackState.UNKNOWN)) {
                setPlaySuccess = nativeAudio.playAudio(play);
            }
            else if (!play && (currentState == InternalPlaybackState.PLAYING)) {
                setPlaySuccess = nativeAudio.playAudio(play);
            }

            if (setPlaySuccess) {
                if (play) {
                    setInternalPlaybackState(InternalPlaybackState.PLAYING);
                }
                else {
                    setInternalPlaybackState(InternalPlaybackState.PAUSED);
                }
                sendAudioAdjust(play);
            }
            else {
                setInternalPlaybackState(InternalPlaybackState.ERROR);
                setExternalPlaybackState(ExternalPlaybackState.ERROR);
                Logging.error(TAG, "playAudio set failed");
            }
        }
        return setPlaySuccess;
    }

    /**
     * Start / stop playback of current remote audio stream on local device.
     *
     * @param play toggle audio playback
     * @return true if successful
     */
    boolean setRemotePlayback(boolean play) {
        boolean setPlaySuccess = false;
        if (nativeAudio != null) {

            InternalPlaybackState currentState = getRemotePlaybackState();

            if (play && currentState == InternalPlaybackState.PLAYING) {
                Logging.warning(TAG, "play internal: already playing");
            }
            else if (!play && currentState == InternalPlaybackState.PAUSED) {
                Logging.warning(TAG, "play internal: already paused");
            }
            // set play / pause state regardless of the current state
            setPlaySuccess = nativeAudio.playRemoteAudio(play);

            if (setPlaySuccess) {
                if (play) {
                    setRemotePlaybackState(InternalPlaybackState.PLAYING);
                }
                else {
                    setRemotePlaybackState(InternalPlaybackState.PAUSED);
                }
            }
        }
        return setPlaySuccess;
    }

    final boolean setRecording(boolean record) {
        boolean setRecordSuccess = false;
        if (nativeAudio != null) {
            setRecordSuccess = nativeAudio.recordAudio(record);
            if (setRecordSuccess) {
                if (record) {
                    setInternalRecordState(InternalRecordState.RECORDING);
                }
                else {
                    setInternalRecordState(InternalRecordState.PAUSED);
                }
            }
            else {
                setInternalRecordState(InternalRecordState.ERROR);
                setExternalRecordState(ExternalRecordState.ERROR);
                Logging.warning(TAG, "recordAudio set failed");
            }
        }
        return setRecordSuccess;
    }

    /**
     * Handle a newly registered remote audio control or remote audio data stream.
     */
    final void handleNewStream(StreamType2 type, long streamIndex, ParticipantIdentifier partID, long capabilities) {

        Logging.info(TAG, "handle new audio stream: " + streamIndex);

        switch (type) {
            case StreamType_RemoteAudioControl:
                if (FeatureFlags.remoteAudio && !AppPreferences.getInstance().getBoolean("ENABLE_REMOTE_AUDIO", true)) {
                    Logging.info(TAG, "Audio control stream not registered: Remote audio disabled by user.");
                    remoteAudioEnabled = false;
                    updateRemoteControlSubscription();
                }
                else {
                    Logging.info(TAG, "Remote audio control stream registered: " + streamIndex + " from: " + partID);

                    /* Support only one audio control stream at a time */
                    if (remoteControlStreamId != 0) {
                        resetRemoteControl();
                    }
                    if (StreamFeatures.supportsStreamFeature(type, capabilities)) {
                        remoteControlStreamId = (int) streamIndex;
                        controlParticipant = partID;
                        updateRemoteControlSubscription();
                    }
                    else {
                        Logging.error(TAG, "!!! requested stream features not supported - please update App !!!");
                    }
                }
                break;

            case StreamType_RemoteAudio:
                Logging.info(TAG, "Remote audio data stream registered: " + streamIndex + " from: " + partID);
                if (StreamFeatures.supportsStreamFeature(type, capabilities)) {
                    remoteAudioStreamId = (int) streamIndex;
                    updateRemoteAudioSubscription();
                }
                else {
                    Logging.error(TAG, "!!! requested stream features not supported - please update App !!!");
                }
                break;

            case StreamType_Audio:
                break;
        }
    }

    public final void handleCloseStream(int streamIndex, StreamType2 streamType) {
        Logging.info(TAG, "handle close audio stream: " + streamIndex);

        switch (streamType) {
            case StreamType_RemoteAudio:
                if (getAudioSource(2) != null) {
                    setRemotePlayback(false);
                    remoteAudioSubscribed = false;
                    remoteAudioStreamId = 0;
                }
                break;

            case StreamType_RemoteAudioControl:
                resetRemoteControl();
                break;
        }
    }

    public final AudioSource getAudioSource(long id) {
        return audioSources.get(id);
    }

    /**
     * Create a new audio source with specified parameters.
     * @param id source ID
     * @param params source params
     * @return new AudioSource
     */
    public final AudioSource createAudioSource(long id, AudioParams params) {

        AudioSource source = null;

        if (nativeAudio != null) {

            if (params instanceof SpeexParams) {
                source = new SourceSpeex(nativeAudio, id, params);
            }

            else if (params instanceof OpusParams) {
                source = new SourceOpus(nativeAudio, id, params);
            }

            else if (params instanceof SpeexAudioParams) {
                source = new SourceMixed(nativeAudio, id,  params);
            }

            else if (params instanceof RawAudioParams) {
                source = new SourceFileRaw(nativeAudio, id, params);
            }

            else {
                source = new SourcePcm(nativeAudio, id, params);
            }

            audioSources.put(id, source);
        }
        else {
            Logging.error(TAG, "createAudioSource: audio interface is null");
        }
        return source;
    }

    /**
     * Destroy the native audio source and remove it from the mixed source,
     * unless it is the remote audio source.
     *
     * @param id audio source to destroy
     * @return true if operation was successful
     */
    public final boolean removeAudioSource(long id) {
        boolean result = false;

        final AudioSource source = getAudioSource(id);

        if (source != null) {
            if (nativeAudio != null) {
                result = nativeAudio.destroyAudioSource(id);
                if (!result) {
                    Logging.error(TAG, "removeAudioSourceVOIP: destroy native source failed");
                }
                audioSources.remove(id);
                if(id != 2) {
                    nativeAudio.removeAudioSourceFromMixedSource(1, id);
                }
            }
            else {
                Logging.error(TAG, "removeAudioSourceVOIP: audio interface is null");
            }
        }
        else {
            Logging.error(TAG, "removeAudioSourceVOIP: source not found: " + id);
        }
        return result;
    }

    /**
     * Set current VoIP audio source.
     *
     * @param id new source
     * @return true if successful
     */
    public final boolean setAudioSource(long id) {
        boolean success = false;

        final AudioSource source = getAudioSource(id);
        if ((source != null) && (nativeAudio != null)){
            success = nativeAudio.setAudioSourceVOIP(source.getId());
        }
        else if(source == null)
        {
            Logging.error(TAG, "setAudioSourceVOIP - voip : src not found");
        }
        else if(nativeAudio == null)
        {
            Logging.error(TAG, "setAudioSourceVOIP - voip :  audio interface is null");
        }
        return success;
    }

    public final ExternalPlaybackState getExternalPlaybackState() {
        return this.externalPlaybackState;
    }

    private InternalPlaybackState getInternalPlaybackState() {
        return this.internalPlaybackState;
    }

    private InternalPlaybackState getRemotePlaybackState() {
        return this.remotePlaybackState;
    }

    private InternalRecordState getInternalRecordState() {
        return this.internalRecordState;
    }

    public final ExternalRecordState getExternalRecordState() {
        return this.externalRecordState;
    }

    private void setAudioState(AudioState state) {
        if (state != audioState) {
            Logging.info(TAG, "new audio state: " + state);
            audioState = state;
        }
    }

    private void setInternalRecordState(InternalRecordState state) {
        if (state != internalRecordState) {
            Logging.info(TAG, "new internal record state: " + state);
            internalRecordState = state;
        }
    }

    private void setExternalRecordState(ExternalRecordState state) {
        if (state != externalRecordState) {
            Logging.info(TAG, "new extrenal record state: " + state);
            externalRecordState = state;
        }
    }

    private void setExternalPlaybackState(ExternalPlaybackState state) {
        if (state != externalPlaybackState) {
            Logging.info(TAG, "new external playback state: " + state);
            externalPlaybackState = state;
        }
    }

    private void setInternalPlaybackState(InternalPlaybackState state) {
        if (state != internalPlaybackState) {
            Logging.info(TAG, "new internal playback state: " + state);
            internalPlaybackState = state;
        }
    }

    private void setRemotePlaybackState(InternalPlaybackState state) {
        if (state != remotePlaybackState) {
            Logging.info(TAG, "new internal ra playback state: " + state);
            remotePlaybackState = state;
        }
    }

    private void sendAudioInit(SpeexParams params) {
        Logging.info(TAG, "sending own audio init command");

        final CommandMessage audioInitCommand = new CommandMessage(TvCommandType.TVCmdMMInit, DefaultStreamKind.DefaultStream_Audio);
        audioInitCommand.set('\u0001');

        final CommandMessage initWithParams = params.toCommand(audioInitCommand);

        // send init
        messageSender.sendCommand(initWithParams);
    }

    final void sendAudioAdjust(boolean playback) {

        final CommandMessage audioAdjustCommand =
                new CommandMessage(TvCommandType.TVCmdMMAdjust, DefaultStreamKind.DefaultStream_Misc);

        audioAdjustCommand.set(MultimediaAdjustField.TVCmdMMAdjustAudioActive, playback);
        audioAdjustCommand.set(MultimediaAdjustField.TVCmdMMAdjustVideoActive, false);
        messageSender.sendCommand(audioAdjustCommand);
    }

    final void restartStream() {
        if (getExternalRecordState() == ExternalRecordState.RECORDING) {
            // sends audio init command
            sendAudioInit(defaultParams);
        }
        else {
            final boolean activePlayback = getExternalPlaybackState() == ExternalPlaybackState.PLAYING;

            final CommandMessage adjustAudioCommand =
                    new CommandMessage(TvCommandType.TVCmdMMAdjust, DefaultStreamKind.DefaultStream_Misc);

            if (!activePlayback) {
                Logging.error(TAG, "restartStream: playback not active");
            }
            adjustAudioCommand.set(MultimediaAdjustField.TVCmdMMAdjustAudioActive, activePlayback);
            adjustAudioCommand.set(MultimediaAdjustField.TVCmdMMAdjustVideoActive, false);

            adjustAudioCommand.set('\u0001');

            messageSender.sendCommand(adjustAudioCommand);
        }
    }

    private void resetRemoteControl() {
        remoteControlStreamId = 0;
        remoteControlSubscribed = false;
        remoteAudioStreamId = 0;
        remoteAudioSubscribed = false;
    }

    /**
     * Subscribe / unsubscribe remote audio control stream.
     */
    private void updateRemoteControlSubscription() {

        final boolean newStreamState = remoteAudioEnabled;

        if ((newStreamState != remoteControlSubscribed) && (remoteControlStreamId != 0)) {
            remoteControlSubscribed = newStreamState;

            final Session currentSession = SessionManager.getCurrentSession();

            currentSession.getStreamRegistry().subscribeStream(null, remoteControlStreamId, newStreamState);
        }
    }

    private synchronized void updateRemoteAudioSubscription() {

        final AudioSource remoteAudioSource = getAudioSource(2);
        final boolean newStreamState = (remoteAudioEnabled && !muted);

        if (remoteAudioSource != null) {
            if ((newStreamState != remoteAudioSubscribed) && audioDataEnabled && (remoteAudioStreamId != 0)) {
                remoteAudioSubscribed = newStreamState && remoteAudioEnabled && !muted;

                Logging.info(TAG, "subscribe ra: " + remoteAudioSubscribed);

                final Session currentSession = SessionManager.getCurrentSession();

                currentSession.getStreamRegistry().subscribeStream(null, remoteAudioStreamId, remoteAudioSubscribed);
                if (remoteAudioSubscribed) {
                    remoteAudioActive = true;
                }
                else {
                    setRemotePlayback(false);
                }
            }
            else {
                Logging.error(TAG, "updateRemoteAudioDataStreamSubscription: skipping state change");
            }
        }
        else {
            Logging.error(TAG, "updateRemoteAudioDataStreamSubscription: src not found");
        }
    }

    public void sendAudioData(byte[] packet) {

        if ((getInternalRecordState() == InternalRecordState.RECORDING)
                && messageSender.hasConnectionHandler()
                && (packet.length > 0)) {

            final CommandMessage audioDataCommand = new CommandMessage(TvCommandType.TVCmdMMAudData, DefaultStreamKind.DefaultStream_Audio);

            audioDataCommand.set(MultimediaDataField.TVCmdMMData_data, packet);

            final Session session = SessionManager.getCurrentSession();

            if (session != null) {
                final int streamFlags = session.getStreamRegistry().getStreamFlags(StreamType.StreamType_AUDIO);

                if ((streamFlags & 2) == 2) {
                    messageSender.sendCommand(audioDataCommand);
                }
            }
        }
    }

    public void setNoiseGate(boolean softMute) {
        if ((getInternalRecordState() == InternalRecordState.RECORDING) &&
                messageSender.hasConnectionHandler()) {

            final CommandMessage muteCommand = new CommandMessage(TvCommandType.TVCmdMMNoiseGateEnable, DefaultStreamKind.DefaultStream_Audio);

            messageSender.sendCommand(muteCommand);
        }
    }

    /**
     * While recording, pause own recording if no participant is listening, resume it otherwise.
     */
    final void updateSendAudioState() {
        boolean noListeners = true;

        for (PlaybackState state: participants.values()) {
            if (state.isStarted()) {
                noListeners = false;
                break;
            }
        }

        Logging.info(TAG, "updateSendAudioState: all muted : " + noListeners);

        if (getExternalRecordState() == ExternalRecordState.RECORDING) {
            if (noListeners) {
                Logging.info(TAG, "updateSendAudioState: pause recording - no listeners");
                setRecording(false);
            }
            else {
                Logging.info(TAG, "updateSendAudioState: resume recording - listeners");
                setRecording(true);
            }
        }
    }

    /**
     * Bring local playback in line with the external playback state.
     */
    final void syncLocalPlayback() {
        if ((getExternalPlaybackState() == ExternalPlaybackState.PLAYING) && (getInternalPlaybackState() != InternalPlaybackState.PLAYING)) {
            setLocalPlayback(true);
        }
        else if ((getExternalPlaybackState() == ExternalPlaybackState.PAUSED) && (getInternalPlaybackState() != InternalPlaybackState.PAUSED)) {
            setLocalPlayback(false);
        }
    }

    final void syncRemotePlayback() {
        if ((getRemotePlaybackState() != InternalPlaybackState.PLAYING) && remoteAudioSubscribed) {
            setRemotePlayback(true);
        }
        else if ((getRemotePlaybackState() == InternalPlaybackState.PLAYING) && !remoteAudioSubscribed) {
            setRemotePlayback(false);
        }
    }

    final synchronized void setMuted(boolean muted) {
        if (this.muted != muted) {
            this.muted = muted;
            Logging.info(TAG, "mute audio: " + muted);
            updateRemoteAudioSubscription();
        }
    }
}
