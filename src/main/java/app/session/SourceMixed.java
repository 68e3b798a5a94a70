/*
 * Creates a native mixed audio source from the sample rate and bits per sample, marking it ready
 * only when the native call succeeds.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.audio.NativeAudioInterface;

class SourceMixed extends AudioSource
{
	final SpeexParams params;

	SourceMixed(NativeAudioInterface audio, long id, AudioParams params)
	{
		super(id, params);

		boolean success = false;

		// Null or disabled parameters never reach the native call, so the source stays not ready.
		if(params != null)
		{
			success = params.isEnabled();
			if(success)
			{
				success = audio.createAudioSourceMixed(id, params.sampleRate, params.bitsPerSample);
			}
		}

		this.params = null;
        setReady(success);
        if(!success)
            Logging.d("SourceMixed", "create valid mixed source failed");
	}
}
