package org.webrtc.moxtra;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native audio engine's conference settings.
 */
public class MXAudioConfConfig {
    public String meetId;
    public String token;
    public String serverUrl;
    public String serverAddr;
    public String rosterId;
    public int udpPort;
    public int tcpPort;
    public String zone;
    public boolean isMute;
    private final List<MXEdgeServerInfo> edgeServers = new ArrayList<>();

    public void addEdgeServer(MXEdgeServerInfo info) {
        edgeServers.add(info);
    }

    public List<MXEdgeServerInfo> getEdgeServers() {
        return edgeServers;
    }

    /**
     * Leaves out the token, which is a secret.
     */
    @Override
    public String toString() {
        return "meetId=" + meetId + " serverAddr=" + serverAddr + " udpPort=" + udpPort
                + " tcpPort=" + tcpPort + " zone=" + zone + " rosterId=" + rosterId
                + " isMute=" + isMute + " edgeServers=" + edgeServers;
    }
}
