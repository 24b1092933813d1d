package io.agora.rtc2;

import android.content.Context;

/**
 * Stand-in for the Agora voice engine (io.agora.rtc2.RtcEngine of io.agora.rtc:full-sdk). Agora is
 * a voice service that is not served here and not rebuilt, so this class has only the members the
 * app calls. It keeps the audio-mixing state (which file, playing / paused / stopped) and whether
 * the microphone is muted, and returns 0 (success) like the real engine; it plays no audio.
 */
public class RtcEngine {

    /** Audio-mixing state, as the real engine reports it to its event handler. */
    private enum Mixing { PLAYING, PAUSED, STOPPED }

    private static RtcEngine instance;

    private String mixingFile;
    private Mixing mixing = Mixing.STOPPED;
    private boolean localAudioMuted;

    private RtcEngine() {
    }

    /** The engine; like the real one there is a single instance until {@link #destroy()}. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine();
        }
        return instance;
    }

    /** Releases the engine, which stops its audio mixing. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopAudioMixing();
            instance = null;
        }
    }

    /** Mixes a local file into the voice stream, replacing any file already mixing. */
    public int startAudioMixing(String filePath, boolean loopback, int cycle) {
        mixingFile = filePath;
        mixing = Mixing.PLAYING;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixing == Mixing.PLAYING) {
            mixing = Mixing.PAUSED;
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixing == Mixing.PAUSED) {
            mixing = Mixing.PLAYING;
        }
        return 0;
    }

    public int stopAudioMixing() {
        mixingFile = null;
        mixing = Mixing.STOPPED;
        return 0;
    }

    /** Stops or resumes sending the local microphone's audio. */
    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    /** Whether the local microphone's audio is muted (the real engine has no getter; for tests). */
    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }
}
