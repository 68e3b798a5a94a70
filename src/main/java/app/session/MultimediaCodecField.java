/*
 * Codec-change fields with explicit byte codes grouped in tens: 1 for the type, then 10 to 12, 20
 * to 26 and 30 to 31 for the groups named wav, spx and img. No constant takes the codes between
 * groups.
 */
package app.session;

public enum MultimediaCodecField implements ByteCodeValue {
   TVCmdMMChangeCodec_type(1),
   TVCmdMMChangeCodec_wav_bps(10),
   TVCmdMMChangeCodec_wav_chan(11),
   TVCmdMMChangeCodec_wav_sps(12),
   TVCmdMMChangeCodec_spx_vbr(20),
   TVCmdMMChangeCodec_spx_bitrate(21),
   TVCmdMMChangeCodec_spx_cmplx(22),
   TVCmdMMChangeCodec_spx_qual(23),
   TVCmdMMChangeCodec_spx_vad(24),
   TVCmdMMChangeCodec_spx_dtx(25),
   TVCmdMMChangeCodec_spx_fpp(26),
   TVCmdMMChangeCodec_img_width(30),
   TVCmdMMChangeCodec_img_height(31);

   private final byte code;

   MultimediaCodecField(int code) {
      this.code = (byte)code;
   }

   @Override
   public final byte getCode() {
      return this.code;
   }
}
