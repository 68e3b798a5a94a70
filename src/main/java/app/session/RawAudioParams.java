/*
 * Params that make createAudioSource build a SourceFileRaw; toCommand adds no fields and returns
 * the message unchanged.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class RawAudioParams extends AudioParams {
    final int sampleRate2 = 16000;
    /**
     * Evaluates to (16000 * 1 / 50) * 4 = 320 * 4 = 1280.
     */
    final int bufferSize = (sampleRate2 * 1 / 50) * 4;

    @Override
    public final CommandMessage toCommand(CommandMessage message) {
        if (message == null) {
            Logging.error("AudioParamsFileRAW", "toCommand: no input");
        }
        return message;
    }

    public RawAudioParams() {
        super();
        this.setEnabled(true);
    }
}
