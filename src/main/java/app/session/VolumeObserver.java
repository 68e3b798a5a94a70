package app.session;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.ixnevan.corelib.logging.Logging;

/**
 * Registered by AudioController on Settings.System.CONTENT_URI, and on any change reads the music
 * stream volume; a volume of zero or below mutes remote audio through setMuted, which only updates
 * the remote audio subscription when the muted flag actually changes.
 */
class VolumeObserver extends ContentObserver {

    final AudioController audioController;

    public VolumeObserver(AudioController audioController, Handler h) {
        super(h);
        this.audioController = audioController;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChanged) {
        super.onChange(selfChanged);

        final AudioManager audioManager = (AudioManager)AndroidContext.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // Volume 0 gives setMuted(true); raising it to 3 gives setMuted(false).
            audioController.setMuted(currentVolume <= 0);
        }
        else {
            Logging.error("AudioManager", "Android AudioManager is null: cannot determine audio volume");
        }
    }
}
