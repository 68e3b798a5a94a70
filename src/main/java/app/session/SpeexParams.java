/*
 * Fixed Speex encoder settings, enabled on construction. toCommand writes them into a codec-change
 * command, and the Speex source passes them to the native call.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

class SpeexParams extends AudioParams
{

	/**
	 * These are final constants, so every instance carries the same settings, for example bitrate
	 * 2048 and quality 5.
	 */
	final int framesPerPacket = 4;
	final int reserved = 0;
	final int bitrate = 2048;
	final int quality = 5;
	final int complexity = 5;
	final int vbr = 1;
	final int vad = 1;
	final int dtx = 1;

	public SpeexParams()
	{
		setEnabled(true);
	}

	@Override
	public final CommandMessage toCommand(CommandMessage callback)
	{
		if(callback != null)
		{
			// The base audio fields are added first, and the command returned by super is the one
			// that receives the Speex fields.
			callback = super.toCommand(callback);
			
			callback.AddInt(MultimediaCodecField.TVCmdMMChangeCodec_type, CodecType.CodAudSpeex.getValue());
			callback.AddInt(MultimediaCodecField.TVCmdMMChangeCodec_spx_bitrate, bitrate);
			callback.AddInt(MultimediaCodecField.TVCmdMMChangeCodec_spx_vbr, vbr);
			callback.AddInt(MultimediaCodecField.TVCmdMMChangeCodec_spx_cmplx, complexity);
			callback.AddInt(MultimediaCodecField.TVCmdMMChangeCodec_spx_qual, quality);
			callback.AddInt(MultimediaCodecField.TVCmdMMChangeCodec_spx_vad, vad);
			callback.AddInt(MultimediaCodecField.TVCmdMMChangeCodec_spx_dtx, dtx);
			callback.AddInt(MultimediaCodecField.TVCmdMMChangeCodec_spx_fpp, framesPerPacket);
		}
		else
		{
			Logging.d("SpeexParams",  "toCommand: no input");
		}
		return callback;
	}

}
