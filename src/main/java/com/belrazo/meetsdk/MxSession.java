/*
 * Names the kinds of session component; Audio is the only one.
 */
package com.belrazo.meetsdk;

/**
 * A live session and its components.
 */
public interface MxSession {

    enum ComponentType {
        Audio
    }
}
