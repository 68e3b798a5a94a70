/*
 * Creates a native Speex audio source, passing the base audio fields plus the Speex tuning
 * constants, and marks it ready only when the native creation succeeds.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.audio.NativeAudioInterface;

class SourceSpeex extends AudioSource
{
	final SpeexParams params;
	
	SourceSpeex(NativeAudioInterface audio, long id, AudioParams inParams)
	{
		super(id, inParams);
		
		boolean success = false;

		// Anything other than SpeexParams, null included, skips native creation and leaves params
		// null and the source not ready.
		SpeexParams theParams = inParams instanceof SpeexParams ? ((SpeexParams)inParams) : null;

		if(theParams != null)
		{
			success = inParams.isEnabled();
			if(success)
			{
				success =  audio.createAudioSourceSpeex(id, inParams.sampleRate, inParams.bitsPerSample, theParams.framesPerPacket, theParams.reserved, theParams.bitrate, theParams.quality, theParams.complexity, theParams.vbr, theParams.vad, theParams.dtx);
			}
		}

		params = theParams;
		setReady(success);
		if(!success)
			Logging.d("SourceSpeex", "create valid speex source failed");
    }

}
