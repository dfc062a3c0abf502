package com.belrazo.mxtracer;

/**
 * Stand-in for the native tracer's listener of local log lines.
 */
public interface OnNativeLogListener {
    void onOutputLocalLog(MXLogLevel level, String log);
}
