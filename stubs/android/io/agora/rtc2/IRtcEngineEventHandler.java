package io.agora.rtc2;

/**
 * Stand-in for the Agora voice engine's event handler (io.agora.rtc2.IRtcEngineEventHandler of
 * io.agora.rtc:full-sdk). Agora is a voice service that is not served here and not rebuilt: this
 * type only lets callers hand a handler to {@link RtcEngine#create}; no event is ever raised.
 */
public abstract class IRtcEngineEventHandler {
}
