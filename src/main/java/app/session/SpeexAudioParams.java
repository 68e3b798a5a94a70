/*
 * Speex codec settings; createAudioSource builds a SourceMixed for this type, as initAudio does
 * for mixing source 1, and toCommand writes the base PCM format followed by the codec type and
 * Speex settings.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class SpeexAudioParams extends AudioParams {

    final int framesPerPacket = 5;
    final int padding = 0;
    final int bitrate = 2048;
    final int quality = 5;
    final int complexity = 5;
    final int vbr = 1;
    final int vad = 1;
    final int dtx = 1;

    public SpeexAudioParams() {
        this.setEnabled(true);
    }

    @Override
    public final CommandMessage toCommand(CommandMessage message) {

        if (message != null) {
            // Base fields go in first, so one message carries sample rate, bits and channels
            // alongside the codec fields; the returned message is then reused for the Speex
            // fields.
            message = super.toCommand(message);

            message.set(MultimediaCodecField.TVCmdMMChangeCodec_type, CodecType.CodAudSpeex.getCode());
            message.set(MultimediaCodecField.TVCmdMMChangeCodec_spx_bitrate, bitrate);
            message.set(MultimediaCodecField.TVCmdMMChangeCodec_spx_vbr, vbr);
            message.set(MultimediaCodecField.TVCmdMMChangeCodec_spx_cmplx, complexity);
            message.set(MultimediaCodecField.TVCmdMMChangeCodec_spx_qual, quality);
            message.set(MultimediaCodecField.TVCmdMMChangeCodec_spx_vad, vad);
            message.set(MultimediaCodecField.TVCmdMMChangeCodec_spx_dtx, dtx);
            message.set(MultimediaCodecField.TVCmdMMChangeCodec_spx_fpp, framesPerPacket);
        }
        else {
            Logging.error("AudioParamsMixed", "toCommand: no input");
        }
        return message;
    }
}
