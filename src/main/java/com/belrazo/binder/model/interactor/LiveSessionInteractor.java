/*
 * Reads a binder's live-session roster data from the SDK and wraps rosters as Participant handles.
 * The user's own roster is built once in the constructor, and it is returned whenever a lookup
 * hits its id, so any status set on it persists. Every other roster is built fresh on each lookup.
 * The class also sends free-form log lines to the server as SERVER_LOG requests on the binder.
 */
package com.belrazo.binder.model.interactor;

import com.belrazo.binder.model.entity.SessionRoster;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.meetsdk.Participant;
import com.belrazo.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.UUID;

/**
 * The live session of one binder. The binder's "rosters" property is a JSON array of roster ids,
 * each roster has an "ssrc" property, and "my_roster_id" names this user's roster.
 */
public class LiveSessionInteractor implements Interactor {

    private static final String TAG = LiveSessionInteractor.class.getSimpleName();

    private final MxBinderSdk sdk;
    private final String binderId;
    private final SessionRoster myRoster;

    public LiveSessionInteractor(MxBinderSdk sdk, String binderId) {
        this.sdk = sdk;
        this.binderId = binderId;
        // my_roster_id is read only once, here, so this interactor never sees a later change to
        // it.
        this.myRoster = newRoster(sdk.getPropertyStringValue(binderId, "", "my_roster_id"));
    }

    public String getBinderId() {
        return binderId;
    }

    /**
     * The same roster object each time, so the voip status set on it stays.
     */
    public Participant getMyRoster() {
        return myRoster;
    }

    /**
     * Null when no roster of the binder has that SSRC.
     */
    public Participant getParticipantBySSRC(long ssrc) {
        try {
            // The rosters property is parsed again on every call, so the lookup follows the
            // current list. A malformed value throws JSONException, which is logged, and the
            // method then returns null.
            JSONArray rosterIds = new JSONArray(sdk.getPropertyStringValue(binderId, "", "rosters"));
            for (int i = 0; i < rosterIds.length(); i++) {
                String rosterId = rosterIds.getString(i);
                if (sdk.getPropertyLongValue(binderId, rosterId, "ssrc") == ssrc) {
                    // For example, with rosters ["a","b"], my roster "b" and b's ssrc matching,
                    // the shared myRoster object is returned instead of a new one, so its voip
                    // status is kept.
                    return rosterId.equals(myRoster.getId()) ? myRoster : newRoster(rosterId);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "getParticipantBySSRC bad rosters: " + e.getMessage());
        }
        return null;
    }

    public void postServerLog(String tag, String log) {
        JsonRequest request = new JsonRequest("SERVER_LOG");
        request.setObjectId(binderId);
        // Every log line gets a new random request id. No response listener is passed, so nothing
        // here sees the outcome.
        request.setRequestId(UUID.randomUUID().toString());
        request.addDataItem("tag", tag);
        request.addDataItem("log", log);
        sdk.sendRequest(request, null);
    }

    private SessionRoster newRoster(String rosterId) {
        SessionRoster roster = new SessionRoster();
        roster.setId(rosterId);
        roster.setObjectId(binderId);
        return roster;
    }
}
