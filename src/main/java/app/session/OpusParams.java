/*
 * Opus codec parameters, written into a command as codec, frame size, channels, sample rate and
 * frames per packet.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class OpusParams extends AudioParams
{
	int frameSize;
	
	int framesPerPacket;

	@Override
	public final CommandMessage toCommand(CommandMessage callback)
	{
		// A null command is only logged and returned as null; unlike SpeexParams, this method adds
		// no base fields through super.
		if(callback != null)
		{
			callback.AddInt(AudioFormatField.Codec, CodecType.CodAudOpus1.getValue());
			callback.AddInt(AudioFormatField.FrameSize,  frameSize);
			callback.AddInt(AudioFormatField.Channels, channels);
			callback.AddInt(AudioFormatField.SampleRate, sampleRate);
			callback.AddInt(AudioFormatField.FramesPerPacket, framesPerPacket);
		}
		else
		{
			Logging.d("OpusParams",  "toCommand: no input");
		}
		return callback;
	}

}
