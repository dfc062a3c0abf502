/*
 * Presents a binder roster as a session Participant, with the entity id serving as the participant
 * id. It also keeps a voip status set locally.
 */
package com.belrazo.binder.model.entity;

import com.belrazo.meetsdk.Participant;

/**
 * A participant of a live session; its id is the participant id.
 */
public class SessionRoster extends EntityBase implements Participant {

    /**
     * The status starts at None and lives only in this object, so a roster rebuilt from its ids
     * starts at None again.
     */
    private VoipStatus selfVoipStatus = VoipStatus.None;

    @Override
    public String getParticipantId() {
        return getId();
    }

    public VoipStatus getSelfVoipStatus() {
        return selfVoipStatus;
    }

    public void setSelfVoipStatus(VoipStatus selfVoipStatus) {
        this.selfVoipStatus = selfVoipStatus;
    }
}
