package org.webrtc.moxtra;

/**
 * Stand-in for the native audio engine's network quality of one roster.
 */
public class MXRosterNetwork {

    public enum Quality {
        Unknown,
        Good,
        Fair,
        Poor;

        public int getValue() {
            return ordinal();
        }
    }

    public long ssrc;
    public Quality quality;
}
