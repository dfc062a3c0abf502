package org.webrtc.moxtra;

/**
 * Stand-in for the native audio engine's callback.
 */
public interface MXRTCMediaModelCallback {
    void onACStreamActivedSpeakers(long[] speakers);

    void onACStreamStatusJoined();

    void onACStreamStatusJoining();

    void onACStreamStatusLeft();

    void onACStreamStatusError(int error, int errorCodeID);

    void onACNetworkIndication(int connType, int delay, int lossRate);

    void onACDeviceVolumeLevel(long speaker, long micphone);

    void onACRostersNetwork(MXRosterNetwork[] mxRosterNetworks);
}
