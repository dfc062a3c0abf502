/*
 * A session component implements a no-argument teardown, a hook taking a log string and three
 * reconnect-stage callbacks.
 */
package com.belrazo.meetsdk.internal;

/**
 * A component of a live session, told of the session's reconnects.
 */
public interface MxComponent {
    void cleanup();

    void postLogToServer(String log);

    void onSessionReconnecting();

    void onSessionReconnected();

    void onSessionReconnectingTimeout();
}
