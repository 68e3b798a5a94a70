/*
 * Holds a PCM format (16000 samples per second, 16 bits, one channel by default) and writes it
 * into a command message; subclasses add codec fields, and AudioController picks the source class
 * by the params type.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class AudioParams {
    private boolean enabled = false;
    int sampleRate = 16000;
    int bitsPerSample = 16;
    int channels = 1;

    public boolean isEnabled() { return this.enabled; }

    protected void setEnabled(boolean flag) { this.enabled = flag; }

    protected CommandMessage toCommand(CommandMessage message) {

        // A null message is logged and returned as null with no fields set.
        if (message != null) {
            message.set(MultimediaCodecField.TVCmdMMChangeCodec_wav_bps, bitsPerSample);
            message.set(MultimediaCodecField.TVCmdMMChangeCodec_wav_chan, channels);
            message.set(MultimediaCodecField.TVCmdMMChangeCodec_wav_sps, sampleRate);
        }
        else {
            Logging.error("AudioParams", "toCommand: no input");
        }
        return message;
    }

    public AudioParams() {
        this.setEnabled(true);
    }
}
