/*
 * Creates a native Opus audio source and marks it ready only when the native creation succeeds.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.audio.NativeAudioInterface;

class SourceOpus extends AudioSource
{
	final OpusParams params;
	
	SourceOpus(NativeAudioInterface audio, long id, AudioParams inParams)
	{
		super(id, inParams);
		
		boolean success = false;

		// Any parameters that are not OpusParams, null included, are treated as missing: no native
		// call is made, params stays null and the source is not ready.
		OpusParams theParams = inParams instanceof OpusParams ? ((OpusParams)inParams) : null;

		if(theParams != null)
		{
			success = inParams.isEnabled();
			if(success)
			{
				// Frames per packet is passed before frame size.
				success = audio.createAudioSourceOpus(id, inParams.sampleRate, inParams.bitsPerSample, inParams.channels, theParams.framesPerPacket, theParams.frameSize);
			}
		}

		params = theParams;
        setReady(success);
        if(!success)
            Logging.d("SourceCelt", "create valid speex source failed");
    }
}
