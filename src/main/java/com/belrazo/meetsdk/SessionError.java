/*
 * Read-only view of a failure: a numeric code and a readable message.
 */
package com.belrazo.meetsdk;

/**
 * Why an SDK call failed.
 */
public interface SessionError {
    int getErrorCode();

    String getErrorMessage();
}
