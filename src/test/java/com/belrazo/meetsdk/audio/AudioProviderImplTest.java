/*
 * Robolectric tests for AudioProviderImpl against a fresh MxBinderSdk per test, which plays the
 * server and answers every request at once. setUp seeds a roster of "me" (ssrc 1001) and "bob"
 * (ssrc 2002), wires the provider to a LiveSessionInteractor and records left events. serverReady
 * then sets the conference address, the UDP port and two edge servers. join starts VoIP and idles
 * the main looper, and engine hands back the media model's callback so tests can fire engine
 * events by hand. Every outcome lands in events or a Result for the assertions.
 */
package com.belrazo.meetsdk.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrazo.binder.model.entity.SessionRoster;
import com.belrazo.binder.model.interactor.LiveSessionInteractor;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.VoipProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.moxtra.MXEdgeServerInfo;
import org.webrtc.moxtra.MXRTCMediaModel;
import org.webrtc.moxtra.MXRTCMediaModelCallback;
import org.webrtc.moxtra.MXRosterNetwork;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioProviderImplTest {

    private static final String BINDER = "binder";

    /**
     * A new SDK per test instance means recorded requests and subscriptions never carry over
     * between tests.
     */
    private final MxBinderSdk sdk = new MxBinderSdk();
    private final List<String> events = new ArrayList<>();
    private AudioProviderImpl audio;
    private SessionRoster myRoster;

    /**
     * Turns each callback into "speaker <id>", "disconnected <code>" or "quality <id> <quality>"
     * in the same list the left listener writes to, so tests can check their relative order.
     */
    private final VoipProvider.OnVoipEventListener eventListener = new VoipProvider.OnVoipEventListener() {
        @Override
        public void onActiveSpeakers(VoipProvider vp, List<Participant> speakers) {
            for (Participant speaker : speakers) {
                events.add("speaker " + speaker.getParticipantId());
            }
        }

        @Override
        public void onVoipDisconnected(VoipProvider vp, SessionError error) {
            events.add("disconnected " + error.getErrorCode());
        }

        @Override
        public void onVoipQualityUpdated(VoipProvider vp, List<VoipProvider.VoipQualityData> qualityList) {
            for (VoipProvider.VoipQualityData data : qualityList) {
                events.add("quality " + data.participant.getParticipantId() + " " + data.quality);
            }
        }
    };

    /**
     * completed is set only by onCompleted and error only by onFailed, so completed false with a
     * null error means no answer yet. value holds what onCompleted passed, such as sendDTMF's
     * Boolean.
     */
    private static class Result<T> implements ApiCallback<T> {
        T value;
        boolean completed;
        SessionError error;

        @Override
        public void onCompleted(T result) {
            completed = true;
            value = result;
        }

        @Override
        public void onFailed(SessionError error) {
            this.error = error;
        }
    }

    @Before
    public void setUp() {
        sdk.setProperty(BINDER, "", "my_roster_id", "me");
        // Rosters and their ssrc values let engine events given as ssrc numbers be mapped to
        // participants: 2002 becomes bob and 1001 becomes me.
        sdk.setProperty(BINDER, "", "rosters", "[\"me\", \"bob\"]");
        sdk.setProperty(BINDER, "me", "ssrc", 1001L);
        sdk.setProperty(BINDER, "bob", "ssrc", 2002L);
        LiveSessionInteractor interactor = new LiveSessionInteractor(sdk, BINDER);
        // Kept so tests can read the self VoIP status the provider writes into this roster.
        myRoster = (SessionRoster) interactor.getMyRoster();
        audio = new AudioProviderImpl(RuntimeEnvironment.getApplication());
        audio.initWith(sdk, interactor);
        audio.setOnLeftListener(new MxVoipProvider.OnVoipLeftListener() {
            @Override
            public void onVoipLeft(VoipProvider vp) {
                events.add("left");
            }
        });
    }

    @After
    public void tearDown() {
        // Tests that clean up on their own set audio to null, so cleanup is not called a second
        // time.
        if (audio != null) {
            audio.cleanup();
        }
    }

    private void serverReady() {
        sdk.setProperty(BINDER, "", "audio_conf_address", "localhost");
        sdk.setProperty(BINDER, "", "audio_udp_port", 7000L);
        // Each entry becomes an MXEdgeServerInfo in list order. The first test expects zone,
        // address:port/tcp_port, for example "east edge1.localhost:1/2".
        sdk.setProperty(BINDER, "", "audio_edge_servers", "["
                + "{\"availability_Zone\":\"east\",\"server_addr\":\"edge1.localhost\",\"port\":1,\"tcp_port\":2},"
                + "{\"availability_Zone\":\"west\",\"server_addr\":\"edge2.localhost\",\"port\":3,\"tcp_port\":4}]");
    }

    private Result<Void> join(boolean muted) {
        AudioProviderImpl.VoipConfig config = new AudioProviderImpl.VoipConfig();
        config.isMuted = muted;
        Result<Void> result = new Result<>();
        audio.joinVoip(config, eventListener, result);
        // Runs the work the provider posted to the main looper, so the result is checked only
        // after it has settled.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private List<JsonRequest> requests(String type) {
        List<JsonRequest> found = new ArrayList<>();
        for (JsonRequest request : sdk.getRequests()) {
            if (request.getType().equals(type)) {
                found.add(request);
            }
        }
        return found;
    }

    private static MXRTCMediaModelCallback engine() {
        // getInst is null while no media model exists, so calling this before a join has created
        // one throws NullPointerException.
        return MXRTCMediaModel.getInst().getCallback();
    }

    @Test
    public void joinWithTheServerReadyJoinsAndTellsTheServer() {
        serverReady();

        Result<Void> result = join(true);

        assertTrue(result.completed);
        assertTrue(audio.isMuted());
        // Joining muted must set the roster's self status to Mute and send mute true with the
        // model's own SSRC.
        assertEquals(Participant.VoipStatus.Mute, myRoster.getSelfVoipStatus());
        JsonRequest joined = requests("JOIN_AUDIO").get(0);
        assertEquals(BINDER, joined.getObjectId());
        assertEquals(true, joined.getDataItem("mute"));
        assertEquals(MXRTCMediaModel.getInst().getSSRC(), joined.getDataItem("ssrc"));
        List<MXEdgeServerInfo> edges = MXRTCMediaModel.getInst().getAudioConfConfig().getEdgeServers();
        assertEquals("east edge1.localhost:1/2", edges.get(0).toString());
        assertEquals("west edge2.localhost:3/4", edges.get(1).toString());
        // The port is stored as a long property and must reach the conference config as the int
        // 7000.
        assertEquals(7000, MXRTCMediaModel.getInst().getAudioConfConfig().udpPort);
    }

    @Test
    public void joinBeforeTheConferenceStartsWaitsForIt() {
        // Without the conference properties the join neither completes nor creates a media model;
        // it waits.
        Result<Void> result = join(false);
        assertFalse(result.completed);
        assertNull(MXRTCMediaModel.getInst());

        serverReady();
        // The start event is pushed to the binder itself (item ""), which lets the waiting join go
        // ahead and send exactly one JOIN_AUDIO.
        sdk.pushEvent(BINDER, "", new JsonResponse("AUDIO_CONF_STARTED", JsonResponse.CODE_SUCCESS, null));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(result.completed);
        assertEquals(1, requests("JOIN_AUDIO").size());
        // Idling for the full 15 seconds proves that the waiting timer was cancelled once the join
        // succeeded, so no late error arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(result.error);
    }

    @Test
    public void joinThatNeverStartsFailsAfter15Seconds() {
        Result<Void> result = join(false);

        // At 14 seconds there is still no error, and one more second reaches the 15-second limit,
        // where the join fails with code 1025 and never completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(result.error);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1025, result.error.getErrorCode());
        assertFalse(result.completed);
    }

    @Test
    public void muteAndUnmuteTellTheServer() {
        Result<Void> early = new Result<>();
        // Muting before any join fails with code 260 and sends no MUTE request.
        audio.muteSelf(early);
        assertEquals(260, early.error.getErrorCode());
        assertTrue(requests("MUTE").isEmpty());

        serverReady();
        join(false);
        Result<Void> muted = new Result<>();
        audio.muteSelf(muted);
        // This completes without idling because the SDK answers the MUTE request at once on the
        // same thread.
        assertTrue(muted.completed);
        assertTrue(audio.isMuted());
        assertEquals(Participant.VoipStatus.Mute, myRoster.getSelfVoipStatus());
        assertEquals(1, requests("MUTE").size());

        audio.unmuteSelf(null);
        assertFalse(audio.isMuted());
        assertEquals(Participant.VoipStatus.Unmute, myRoster.getSelfVoipStatus());
        assertEquals(1, requests("UNMUTE").size());

        // A host mute pushed to the binder mutes locally and sends a second MUTE request.
        sdk.pushEvent(BINDER, "", new JsonResponse("AUDIO_MUTED_BY_HOST", JsonResponse.CODE_SUCCESS, null));
        assertTrue(audio.isMuted());
        assertEquals(2, requests("MUTE").size());
    }

    @Test
    public void dtmfSendsOnlyTones() {
        serverReady();
        join(false);
        Result<Boolean> tone = new Result<>();
        audio.sendDTMF('#', tone);
        // '#' is sent and reported as true, while 'x' is reported as false; both arrive through
        // onCompleted, not onFailed.
        assertEquals(true, tone.value);
        Result<Boolean> noTone = new Result<>();
        audio.sendDTMF('x', noTone);
        assertEquals(false, noTone.value);
    }

    @Test
    public void joinFailsWhenTheMediaModelCannotBeCreated() {
        serverReady();
        // A null context keeps the media model from being created, so the join fails with 260
        // before any JOIN_AUDIO is sent. This provider is cleaned up by hand because tearDown only
        // cleans up audio.
        AudioProviderImpl noDevice = new AudioProviderImpl(null);
        noDevice.initWith(sdk, new LiveSessionInteractor(sdk, BINDER));
        Result<Void> result = new Result<>();

        noDevice.joinVoip(new AudioProviderImpl.VoipConfig(), eventListener, result);

        assertEquals(260, result.error.getErrorCode());
        assertTrue(requests("JOIN_AUDIO").isEmpty());
        noDevice.cleanup();
    }

    @Test
    public void quitLeavesTheConferenceAndReportsLeftOnce() {
        serverReady();
        join(false);
        Result<Void> first = new Result<>();
        audio.quitVoip(first);
        // The second quit, with a null callback, does nothing more: there is one left event and
        // one LEAVE_AUDIO request.
        audio.quitVoip(null);

        assertTrue(first.completed);
        assertEquals(1, events.size());
        assertEquals("left", events.get(0));
        assertEquals(1, requests("LEAVE_AUDIO").size());
        assertNull(MXRTCMediaModel.getInst());
        assertEquals(Participant.VoipStatus.None, myRoster.getSelfVoipStatus());
        // A reconnect after quitting must not rejoin, so JOIN_AUDIO stays at one.
        audio.onSessionReconnected();
        assertEquals(1, requests("JOIN_AUDIO").size());
    }

    @Test
    public void cleanupLeavesTheConference() {
        serverReady();
        join(false);

        audio.cleanup();

        assertEquals(BINDER, requests("LEAVE_AUDIO").get(0).getObjectId());
        // The leave names the binder and carries no ssrc item, and cleanup also drops the
        // binder-level subscription and resets the roster status to None.
        assertNull(requests("LEAVE_AUDIO").get(0).getDataItem("ssrc"));
        assertEquals(Participant.VoipStatus.None, myRoster.getSelfVoipStatus());
        assertNull(MXRTCMediaModel.getInst());
        assertFalse(sdk.isSubscribed(BINDER, ""));
        // Cleaned up already, so tearDown is skipped.
        audio = null;
    }

    @Test
    public void reconnectRejoinsWithTheLastMuteState() {
        serverReady();
        join(false);
        audio.muteSelf(null);

        // While reconnecting, the self status drops to None. Reconnected plus idling sends a
        // second JOIN_AUDIO with the mute state from before, true, and the status returns to Mute.
        audio.onSessionReconnecting();
        assertEquals(Participant.VoipStatus.None, myRoster.getSelfVoipStatus());
        audio.onSessionReconnected();
        shadowOf(Looper.getMainLooper()).idle();

        List<JsonRequest> joins = requests("JOIN_AUDIO");
        assertEquals(2, joins.size());
        assertEquals(true, joins.get(1).getDataItem("mute"));
        assertEquals(Participant.VoipStatus.Mute, myRoster.getSelfVoipStatus());
    }

    @Test
    public void engineErrorsFailAPendingJoinThenDisconnect() {
        serverReady();
        AudioProviderImpl.VoipConfig config = new AudioProviderImpl.VoipConfig();
        Result<Void> result = new Result<>();
        audio.joinVoip(config, eventListener, result);
        // An engine error while the join is pending fails it at once with the second argument, 7,
        // as its code, and the later idle does not complete it.
        engine().onACStreamStatusError(42, 7);
        assertEquals(7, result.error.getErrorCode());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(result.completed);

        // With no join pending, status 5 yields no listener event, while 3 reports left and then
        // disconnected with code 3, in that order.
        engine().onACStreamStatusError(42, 5);
        assertTrue(events.isEmpty());
        engine().onACStreamStatusError(42, 3);
        assertEquals("left", events.get(0));
        assertEquals("disconnected 3", events.get(1));
    }

    @Test
    public void speakersAndNetworkQualityMapToParticipants() {
        serverReady();
        join(false);

        // Speakers arrive as ssrc values and are reported in array order as roster ids, and a null
        // array reports nothing.
        engine().onACStreamActivedSpeakers(new long[]{2002L, 1001L});
        engine().onACStreamActivedSpeakers(null);
        MXRosterNetwork bob = new MXRosterNetwork();
        bob.ssrc = 2002L;
        bob.quality = MXRosterNetwork.Quality.Poor;
        MXRosterNetwork stranger = new MXRosterNetwork();
        stranger.ssrc = 9L;
        stranger.quality = MXRosterNetwork.Quality.Good;
        // Bob's Poor quality is reported, while ssrc 9 matches no roster and is skipped, and a
        // null array adds nothing, leaving three events in all.
        engine().onACRostersNetwork(new MXRosterNetwork[]{bob, stranger});
        engine().onACRostersNetwork(null);

        assertEquals("speaker bob", events.get(0));
        assertEquals("speaker me", events.get(1));
        assertEquals("quality bob Poor", events.get(2));
        assertEquals(3, events.size());
    }
}
