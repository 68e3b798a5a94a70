/*
 * Creates a native raw file audio source from the given parameters and marks it ready only if the
 * native creation succeeds.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.audio.NativeAudioInterface;

class SourceFileRaw extends AudioSource
{
	final SpeexParams params;
	
	SourceFileRaw(NativeAudioInterface audio, long id, AudioParams params)
	{
		super(id, params);
		
		boolean success = false;

		// Null or disabled parameters skip the native call, so the source stays not ready.
		if(params != null)
		{
			success = params.isEnabled();
			if(success)
			{
				success =  audio.createAudioSourceFile(id, params.sampleRate, params.bitsPerSample);
			}
		}

		this.params = null;
		setReady(success);
		if(!success)
			Logging.d("SourceFileRaw", "create valid raw file source failed");
		}
}
