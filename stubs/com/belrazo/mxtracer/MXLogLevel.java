package com.belrazo.mxtracer;

/**
 * Stand-in for the native tracer's log levels, least severe first.
 */
public enum MXLogLevel {
    Info,
    Warn,
    Error
}
