package com.belrazo.mxtracer;

/**
 * Stand-in for the native tracer's listener of log lines meant for the server.
 */
public interface OnServerLogListener {
    void onOutputServerLog(int level, String log);
}
