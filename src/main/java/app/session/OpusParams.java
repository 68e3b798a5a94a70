package app.session;

import com.ixnevan.corelib.logging.Logging;

class OpusParams extends AudioParams
{
	int frameSize;
	
	int framesPerPacket;

	@Override
	public final CommandMessage toCommand(CommandMessage callback)
	{
		if(callback != null)
		{
			callback.AddInt(AudioCodecParam.Codec, CodecType.CodAudOpus1.getValue());
			callback.AddInt(AudioCodecParam.FrameSize,  frameSize);
			callback.AddInt(AudioCodecParam.Channels, channels);
			callback.AddInt(AudioCodecParam.SampleRate, sampleRate);
			callback.AddInt(AudioCodecParam.FramesPerPacket, framesPerPacket);
		}
		else
		{
			Logging.d("OpusParams",  "toCommand: no input");
		}
		return callback;
	}

}
