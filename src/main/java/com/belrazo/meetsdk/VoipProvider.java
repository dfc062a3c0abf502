/*
 * Interface to the session's audio. Leaving, muting and unmuting oneself report back through
 * ApiCallback, and a listener receives active-speaker, disconnect and quality events.
 */
package com.belrazo.meetsdk;

import java.util.List;

/**
 * The session's audio, as the app uses it.
 */
public interface VoipProvider {

    interface OnVoipEventListener {
        void onActiveSpeakers(VoipProvider vp, List<Participant> speakers);

        void onVoipDisconnected(VoipProvider vp, SessionError error);

        void onVoipQualityUpdated(VoipProvider vp, List<VoipQualityData> qualityList);
    }

    enum VoipQuality {
        Unknown,
        Good,
        Fair,
        Poor;

        /**
         * The quality of the audio engine's value; Unknown for a value it does not have.
         */
        public static VoipQuality valueOf(int value) {
            VoipQuality[] qualities = values();
            // The value is mapped by ordinal: 0 gives Unknown, 1 Good, 2 Fair and 3 Poor. Negative
            // values and values from 4 up also give Unknown.
            return value >= 0 && value < qualities.length ? qualities[value] : Unknown;
        }
    }

    class VoipQualityData {
        public Participant participant;
        public VoipQuality quality;
    }

    void quitVoip(ApiCallback<Void> callback);

    void muteSelf(ApiCallback<Void> callback);

    void unmuteSelf(ApiCallback<Void> callback);

    boolean isMuted();
}
