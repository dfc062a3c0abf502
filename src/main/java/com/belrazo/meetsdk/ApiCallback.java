/*
 * Success delivers a typed result, and failure delivers a SessionError.
 */
package com.belrazo.meetsdk;

/**
 * Receives the result of an SDK call.
 */
public interface ApiCallback<T> {
    void onCompleted(T result);

    void onFailed(SessionError error);
}
