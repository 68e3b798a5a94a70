// Stand-in for the maker's native audio engine (VoIP capture, codecs and playback), which can't
// be had. It keeps the state the app sets (audio sources, which source feeds VoIP) so the app's
// audio control runs; no sound is captured or played.
package com.ixnevan.teamviewerlib.audio;

import java.util.HashMap;
import java.util.Map;

public class NativeAudioInterface
{
  private final Map<Long, String> sources = new HashMap<Long, String>();
  private boolean initialized;
  private long voipSource = -1;

  public synchronized boolean initAudioVOIP()
  {
    initialized = true;
    return true;
  }

  public synchronized boolean shutdownAudio()
  {
    boolean wasInitialized = initialized;
    initialized = false;
    sources.clear();
    voipSource = -1;
    return wasInitialized;
  }

  public synchronized boolean playAudio(boolean play)
  {
    return initialized;
  }

  public synchronized boolean playRemoteAudio(boolean play)
  {
    return initialized;
  }

  public synchronized boolean recordAudio(boolean record)
  {
    return initialized && (!record || voipSource >= 0);
  }

  public synchronized boolean setAudioSourceVOIP(long id)
  {
    if (!sources.containsKey(id))
    {
      return false;
    }
    voipSource = id;
    return true;
  }

  public synchronized boolean destroyAudioSource(long id)
  {
    if (voipSource == id)
    {
      voipSource = -1;
    }
    return sources.remove(id) != null;
  }

  public synchronized boolean removeAudioSourceFromMixedSource(long mixedId, long id)
  {
    return "mixed".equals(sources.get(mixedId)) && sources.containsKey(id);
  }

  public boolean createAudioSourceOpus(long id, int sampleRate, int bitsPerSample, int channels, int framesPerPacket, int frameSize)
  {
    return add(id, "opus", sampleRate, bitsPerSample);
  }

  public boolean createAudioSourceSpeex(long id, int sampleRate, int bitsPerSample, int framesPerPacket, int reserved,
      int bitrate, int quality, int complexity, int vbr, int vad, int dtx)
  {
    return add(id, "speex", sampleRate, bitsPerSample);
  }

  public boolean createAudioSourceMixed(long id, int sampleRate, int bitsPerSample)
  {
    return add(id, "mixed", sampleRate, bitsPerSample);
  }

  public boolean createAudioSourceFile(long id, int sampleRate, int bitsPerSample)
  {
    return add(id, "file", sampleRate, bitsPerSample);
  }

  public boolean createAudioSourcePCM(long id, int sampleRate, int bitsPerSample)
  {
    return add(id, "pcm", sampleRate, bitsPerSample);
  }

  private synchronized boolean add(long id, String kind, int sampleRate, int bitsPerSample)
  {
    if (sampleRate <= 0 || (bitsPerSample != 8 && bitsPerSample != 16) || sources.containsKey(id))
    {
      return false;
    }
    sources.put(id, kind);
    return true;
  }
}
