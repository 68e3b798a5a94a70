/*
 * Creates a native PCM audio source from the sample rate and bits per sample, marking it ready
 * only when the native creation succeeds.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.audio.NativeAudioInterface;

class SourcePcm extends AudioSource
{
	final SpeexParams params;
	
	SourcePcm(NativeAudioInterface audio, long id, AudioParams params)
	{
		super(id, params);
		
		// params must be non-null here; a disabled set is logged along with the params and then
		// logged again as a failure.
		boolean success = params.isEnabled();
		
		if(success)
			success =  audio.createAudioSourcePCM(id, params.sampleRate, params.bitsPerSample);
		else
		{
			Logging.d("SourcePCM", "invalid params for pcm source - " + params);
		}
	
		this.params = null;	
        setReady(success);
        if(!success)
            Logging.d("SourcePCM", "create valid pcm source failed");
    }
}
