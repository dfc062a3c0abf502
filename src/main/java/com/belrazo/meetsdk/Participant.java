/*
 * Identifies a session participant by id and defines its voip status values.
 */
package com.belrazo.meetsdk;

/**
 * A participant of a live session.
 */
public interface Participant {

    enum VoipStatus {
        None,
        Mute,
        Unmute
    }

    String getParticipantId();
}
