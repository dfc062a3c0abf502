/*
 * One static helper builds a SessionError from a component type and two engine integers.
 */
package com.belrazo.meetsdk.util;

import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.error.SessionErrorImp;

/**
 * Turns a component's engine error into a session error: the engine's error code id is the
 * session error code, and the message names the component and the engine's own error.
 */
public class ErrorConverter {

    public static SessionError convert(MxSession.ComponentType type, int errorCodeID, int error) {
        // For errorCodeID 7 and error 42 the code is 7 and the message is the type's string form
        // plus " error 42"; a null type prints as "null".
        return SessionErrorImp.getError(errorCodeID, type + " error " + error);
    }
}
