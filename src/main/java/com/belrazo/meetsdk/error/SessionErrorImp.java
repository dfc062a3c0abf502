/*
 * Immutable session error that can be built only through its static factories. The one-argument
 * factory makes the message from the code.
 */
package com.belrazo.meetsdk.error;

import com.belrazo.meetsdk.SessionError;

/**
 * A session error with its code and message.
 */
public class SessionErrorImp implements SessionError {

    private final int errorCode;
    private final String errorMessage;

    private SessionErrorImp(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static SessionError getError(int errorCode) {
        // For example, code 5 gets the message "error 5".
        return getError(errorCode, "error " + errorCode);
    }

    public static SessionError getError(int errorCode, String errorMessage) {
        // Every call returns a new object, and a null message is stored as it is.
        return new SessionErrorImp(errorCode, errorMessage);
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // For example, code 5 with the default message prints as "SessionError 5: error 5".
        return "SessionError " + errorCode + ": " + errorMessage;
    }
}
