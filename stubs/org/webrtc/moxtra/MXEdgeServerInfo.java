package org.webrtc.moxtra;

/**
 * Stand-in for the native audio engine's edge server entry.
 */
public class MXEdgeServerInfo {
    public String avaiabilityZone;
    public String serverAddr;
    public int udpPort;
    public int tcpPort;

    @Override
    public String toString() {
        return avaiabilityZone + " " + serverAddr + ":" + udpPort + "/" + tcpPort;
    }
}
